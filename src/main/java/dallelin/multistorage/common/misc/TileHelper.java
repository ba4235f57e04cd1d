package dallelin.multistorage.common.misc;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import dallelin.core.common.BlockLightingHelper;
import dallelin.core.common.UseContext;
import dallelin.multistorage.common.item.ITextured;
import dallelin.multistorage.common.tileentity.ITexturedTile;

/**
 * Lighting of textured blocks, from the states their materials would place: translucent when any
 * material lets light through, glowing as bright as the brightest material. Without materials the
 * defaults count.
 */
public class TileHelper
{
	/** Empty for an item that is not textured. */
	public static Optional<Boolean> isTranslucent(ItemStack stack)
	{
		return isTextured(stack) ? Optional.of(isTranslucent(getStates(getMaterials(stack)))) : Optional.empty();
	}

	/** Empty for a tile without materials (one that is not textured). */
	public static Optional<Boolean> isTranslucent(ITexturedTile tile)
	{
		// A tile with an empty material array counts as not textured; one whose entries are all
		// empty still gets the defaults.
		return tile.getMaterials().length > 0 ? Optional.of(isTranslucent(getStates(tile.getMaterials()))) : Optional.empty();
	}

	public static int getLightValue(ItemStack stack)
	{
		// Items that are not textured give no light.
		return isTextured(stack) ? getLightValue(getStates(getMaterials(stack))) : 0;
	}

	public static int getLightValue(ITexturedTile tile)
	{
		// No textured check here: an empty material array falls back to the defaults and glows
		// like them.
		return getLightValue(getStates(tile.getMaterials()));
	}

	private static boolean isTextured(ItemStack stack)
	{
		return !stack.m_41619_() && stack.m_41720_() instanceof ITextured;
	}

	private static ItemStack[] getMaterials(ItemStack stack)
	{
		return new ItemStack[] { ITextured.getMaterial(stack, 0), ITextured.getMaterial(stack, 1) };
	}

	private static List<BlockState> getStates(ItemStack[] materials)
	{
		List<BlockState> states = new ArrayList<>();
		// Null entries and empty materials are skipped.
		for (ItemStack material : materials) if (material != null && !material.m_41619_()) states.add(UseContext.getBlockPlacementStateFor(material));
		// The defaults count only when no material is set; a single material decides alone,
		// without the other default.
		if (states.isEmpty()) for (ItemStack material : ITextured.DEFAULT_MATERIALS) states.add(UseContext.getBlockPlacementStateFor(material));
		return states;
	}

	private static boolean isTranslucent(List<BlockState> states)
	{
		return states.stream().anyMatch(BlockLightingHelper::isTransmissive);
	}

	private static int getLightValue(List<BlockState> states)
	{
		// For example materials of light 0 and 15 give 15. orElse covers an empty list, which
		// getStates never returns.
		return states.stream().mapToInt(BlockLightingHelper::getLuminosity).max().orElse(0);
	}
}
