/*
 * Remembers which wall type a broken vault block came from, saved as its name under walltype, and
 * derives the matching broken type by adding a suffix to that name.
 */
package dallelin.multistorage.common.tileentity;

import net.minecraft.nbt.NBTTagCompound;

import dallelin.core.common.tileentity.TileEntityBase;
import dallelin.multistorage.common.block.BlockVault.EnumType;

public class TileEntityVaultBroken extends TileEntityBase
{
	private EnumType typeBroken, typeBase;
	
	public TileEntityVaultBroken()
	{
		
	}
	
	@Override
	protected void buildNBT(NBTTagCompound nbtTag)
	{
		nbtTag.func_74778_a("walltype", typeBase.func_176610_l());
	}
	
	@Override
	protected void processNBT(NBTTagCompound nbtTag)
	{
		typeBase = EnumType.byName(nbtTag.func_74779_i("walltype"));
	}
	
	public void setTypeBase(EnumType typeBase)
	{
		this.typeBase = typeBase;
	}
	
	public EnumType getTypeBase()
	{
		// With no base type set or loaded, the base falls back to WALL_NORMAL_BROKEN.
		return typeBase != null ? typeBase : EnumType.WALL_NORMAL_BROKEN;
	}
	
	public EnumType getTypeBroken()
	{
		// Looked up by the name with _broken added and cached after the first call, so later
		// setTypeBase or NBT loads do not change it.
		if (typeBroken == null) typeBroken = EnumType.byName(getTypeBase().func_176610_l() + "_broken");
		return typeBroken;
	}
}
