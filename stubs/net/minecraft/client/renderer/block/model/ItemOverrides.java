// Stand-in for Minecraft's ItemOverrides: picks the model an item stack is drawn with; by default the model itself.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class ItemOverrides
{
	public ItemOverrides()
	{
	}

	/** Resolves the model for the stack. */
	public BakedModel m_173464_(BakedModel model, ItemStack stack, ClientLevel level, LivingEntity entity, int seed)
	{
		return model;
	}
}
