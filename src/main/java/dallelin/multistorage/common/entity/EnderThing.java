/*
 * A tameable entity that takes part in the extra spawn-data exchange without writing or reading
 * any bytes, and whose func_90011_a hook returns null instead of a new entity.
 */
package dallelin.multistorage.common.entity;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.passive.EntityTameable;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData;

public class EnderThing extends EntityTameable implements IEntityAdditionalSpawnData
{
	public EnderThing(World world)
	{
		super(world);
	}

	@Override
	public void writeSpawnData(ByteBuf buffer)
	{

	}

	@Override
	public void readSpawnData(ByteBuf additionalData)
	{

	}

	@Override
	public EntityAgeable func_90011_a(EntityAgeable mate)
	{
		return null;
	}
}
