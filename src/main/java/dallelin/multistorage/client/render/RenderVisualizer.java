/*
 * Draws up to four display stacks, with optional count labels, on each side of a visualizer block
 * that BlockVisualizer reports as framed. For each side, m_6922_ reads four consecutive slots of
 * the tile's displayItems and displayCount arrays and places and orients a pose on that face. It
 * then picks a layout from how many slots are filled and which are empty. The drawItem overloads
 * draw each stack and its label; the shorter overload passes single as false. Each side's
 * transforms sit between a matching pair of pose calls, so sides do not affect each other.
 */
package dallelin.multistorage.client.render;

import com.google.common.base.Strings;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import dallelin.multistorage.common.block.BlockVisualizer;
import dallelin.multistorage.common.tileentity.TileEntityVisualizer;

public class RenderVisualizer implements BlockEntityRenderer<TileEntityVisualizer>
{
	@Override
	@SuppressWarnings("null")
	public void m_6922_(TileEntityVisualizer tile, float partialTicks, PoseStack matrix, MultiBufferSource buffer, int light, int overlay)
	{
		Minecraft minecraft = Minecraft.m_91087_();
		ItemRenderer renderer = minecraft.m_91291_();
		Level world = tile.m_58904_();
		Font font = minecraft.f_91062_;
		Player player = minecraft.f_91074_;
		BlockState state = tile.m_58900_();
		for (Direction direction : Direction.values())
		{
			// Unframed sides are skipped before their slots are read.
			if (!BlockVisualizer.hasFrameOn(state, direction)) continue;
			// Each side owns four slots starting at its m_122411_() value times 4; a value of 2,
			// for example, reads slots 8 to 11.
			int index = direction.m_122411_() * 4;
			ItemStack[] items = new ItemStack[] { tile.displayItems[index], tile.displayItems[index + 1], tile.displayItems[index + 2], tile.displayItems[index + 3] };
			int count = (items[0].m_41619_() ? 0 : 1) +
					(items[1].m_41619_() ? 0 : 1) +
					(items[2].m_41619_() ? 0 : 1) +
					(items[3].m_41619_() ? 0 : 1);
			// A framed side whose four slots are all empty draws nothing.
			if (count < 1) continue;
			// The first and last filled slots: with one or two stacks, those are the ones drawn.
			int first = !items[0].m_41619_() ? 0 : (!items[1].m_41619_() ? 1 : (!items[2].m_41619_() ? 2 : 3));
			int last = !items[3].m_41619_() ? 3 : (!items[2].m_41619_() ? 2 : (!items[1].m_41619_() ? 1 : 0));
			String[] text = new String[] { tile.displayCount[index], tile.displayCount[index + 1], tile.displayCount[index + 2], tile.displayCount[index + 3] };
			// From here on, direction is the opposite side and offset is its unit vector, and
			// these place and orient the drawing.
			direction = direction.m_122424_();
			Vec3i offset = direction.m_122436_();

			matrix.m_85836_();

			matrix.m_252880_(.5F - offset.m_123341_() * 0.3F, .5F - offset.m_123342_() * 0.3F, .5F - offset.m_123343_() * 0.3F);
			// The two shifts add up to 0.5 plus offset times 0.16875 on each axis. For an x offset
			// of 1, x becomes 0.66875 while the other axes stay at 0.5.
			matrix.m_252880_(offset.m_123341_() * 0.46875F, offset.m_123342_() * 0.46875F, offset.m_123343_() * 0.46875F);

			// Floor and ceiling faces are tilted 90 degrees by the sign of offset's y and then
			// turned, and DOWN gets an extra half turn. Side faces turn by 180 minus the side's
			// m_122435_() angle.
			if (direction.m_122434_() == Direction.Axis.Y)
			{
				matrix.m_252781_(Axis.f_252529_.m_252977_(offset.m_123342_() * 90.0F));
				matrix.m_252781_(Axis.f_252436_.m_252977_(Direction.SOUTH.m_122435_()));
				if (direction == Direction.DOWN)
					matrix.m_252781_(Axis.f_252403_.m_252977_(180.0F));
			}
			else
				matrix.m_252781_(Axis.f_252436_.m_252977_(180.0F - direction.m_122435_()));

			// This shift comes after the rotation, so it follows the face's orientation rather
			// than the world axes.
			matrix.m_252880_(0.0F, 0.0F, 0.55F);
			float angle = 0.0F;
			if (direction.m_122434_() == Direction.Axis.Y)
			{
				// On floors and ceilings, items turn with the player's m_6080_() value rounded to
				// the nearest 90 degrees; 134 gives 90, for example. With no player the angle
				// stays 0.
				angle = player != null ? Math.round(player.m_6080_() / 90.0F) * 90 : 0.0F;
				// For DOWN, an angle that is a multiple of 180 gets an extra half turn.
				if (direction == Direction.DOWN && (angle % 180.0F == 0.0F)) angle += 180.0F;
			}
			// above picks where drawItem places the label vertically. It is always true for DOWN
			// and never for UP. On side faces it is true only when the player's m_20188_() exceeds
			// the block's y plus 1.
			boolean above = direction == Direction.DOWN || (direction != Direction.UP && player != null && tile.m_58899_().m_123342_() + 1 < player.m_20188_());
			// A lone stack is drawn at half scale in the centre, using the single-stack label
			// layout.
			if (count == 1)
			{
				matrix.m_85841_(0.5F, 0.5F, 0.5F);
				drawItem(items[first], 0.0F, 0.0F, renderer, world, matrix, buffer, light, text[first], font, angle, above, true);
			}
			else
			{
				// Two or more stacks use quarter scale and cells at plus or minus point, which is
				// half a unit from the centre in the scaled space.
				matrix.m_85841_(0.25F, 0.25F, 0.25F);
				float point = 0.5F;
				switch (count)
				{
					case 2 ->
					{
						// The two filled slots are drawn in slot order, one above the other when
						// slot 1 is empty, else side by side.
						if (items[1].m_41619_())
						{
							drawItem(items[first], 0.0F, point, renderer, world, matrix, buffer, light, text[first], font, angle, above);
							drawItem(items[last], 0.0F, -point, renderer, world, matrix, buffer, light, text[last], font, angle, above);
						}
						else
						{
							drawItem(items[first], point, 0.0F, renderer, world, matrix, buffer, light, text[first], font, angle, above);
							drawItem(items[last], -point, 0.0F, renderer, world, matrix, buffer, light, text[last], font, angle, above);
						}
					}
					// With three stacks, one neighbour of the empty slot, along its row or column,
					// moves to the middle of that line. With slot 0 empty, for example, slot 2 is
					// drawn at (point, 0).
					case 3 ->
					{
						if (items[0].m_41619_())
						{
							drawItem(items[1], -point, point, renderer, world, matrix, buffer, light, text[1], font, angle, above);
							drawItem(items[2], point, 0.0F, renderer, world, matrix, buffer, light, text[2], font, angle, above);
							drawItem(items[3], -point, -point, renderer, world, matrix, buffer, light, text[3], font, angle, above);
						}
						else if (items[1].m_41619_())
						{
							drawItem(items[0], 0.0F, point, renderer, world, matrix, buffer, light, text[0], font, angle, above);
							drawItem(items[2], point, -point, renderer, world, matrix, buffer, light, text[2], font, angle, above);
							drawItem(items[3], -point, -point, renderer, world, matrix, buffer, light, text[3], font, angle, above);
						}
						else if (items[2].m_41619_())
						{
							drawItem(items[0], point, point, renderer, world, matrix, buffer, light, text[0], font, angle, above);
							drawItem(items[1], -point, point, renderer, world, matrix, buffer, light, text[1], font, angle, above);
							drawItem(items[3], 0.0F, -point, renderer, world, matrix, buffer, light, text[3], font, angle, above);
						}
						else if (items[3].m_41619_())
						{
							drawItem(items[0], point, point, renderer, world, matrix, buffer, light, text[0], font, angle, above);
							drawItem(items[1], -point, 0.0F, renderer, world, matrix, buffer, light, text[1], font, angle, above);
							drawItem(items[2], point, -point, renderer, world, matrix, buffer, light, text[2], font, angle, above);
						}
					}
					// Four stacks fill the grid in slot order: slots 0 and 1 on the point row,
					// slots 2 and 3 on the -point row, with even slots at x = point.
					case 4 ->
					{
						drawItem(items[0], point, point, renderer, world, matrix, buffer, light, text[0], font, angle, above);
						drawItem(items[1], -point, point, renderer, world, matrix, buffer, light, text[1], font, angle, above);
						drawItem(items[2], point, -point, renderer, world, matrix, buffer, light, text[2], font, angle, above);
						drawItem(items[3], -point, -point, renderer, world, matrix, buffer, light, text[3], font, angle, above);
					}
				}
			}
			matrix.m_85849_();
		}
	}

	/**
	 * Shorthand used by every multi-stack layout; it selects the smaller label offsets.
	 */
	private void drawItem(ItemStack stack, float x, float y, ItemRenderer renderer, Level world, PoseStack matrix, MultiBufferSource buffer, int light, String text, Font font, float angle, boolean above)
	{
		drawItem(stack, x, y, renderer, world, matrix, buffer, light, text, font, angle, above, false);
	}

	private void drawItem(ItemStack stack, float x, float y, ItemRenderer renderer, Level world, PoseStack matrix, MultiBufferSource buffer, int light, String text, Font font, float angle, boolean above, boolean single)
	{
		// Null or empty stacks draw nothing, so any layout position without a stack stays blank.
		if (stack == null || stack.m_41619_()) return;
		boolean hasLabel = !Strings.isNullOrEmpty(text);
		matrix.m_85836_();
		matrix.m_252880_(x, y, 0.0F);
		// The stack is moved to its cell first and then rotated by angle, so it turns about its
		// own cell centre.
		matrix.m_252781_(Axis.f_252403_.m_252977_(angle));
		// This inner pair of pose calls keeps the 0.75 model scale off the label drawn next.
		matrix.m_85836_();
		BakedModel model = renderer.m_174264_(stack, world, null, 0);
		// When the model's m_7539_() is false and a label will be drawn, the item is shrunk to
		// 0.75 to leave room for the text.
		if (!model.m_7539_() && hasLabel) matrix.m_85841_(0.75F, 0.75F, 0.75F);
		renderer.m_115143_(stack, ItemDisplayContext.FIXED, false, matrix, buffer, light, OverlayTexture.f_118083_, model);
		matrix.m_85849_();
		if (hasLabel)
		{
			matrix.m_85836_();
			// The label gets a half turn and is nudged 0.02 along the depth axis so it sits off
			// the item.
			matrix.m_252781_(Axis.f_252403_.m_252977_(180.0F));
			matrix.m_252880_(0.0F, 0.0F, 0.02F);
			if (single)
			{
				matrix.m_85841_(0.012F, 0.012F, 0.012F);
				// Subtracting the text width from 38 makes the label end at x 38 in font units; a
				// label 12 wide starts at 26. above places it at y -42, otherwise at 34.
				font.m_168645_(Component.m_237113_(text).m_7532_(), 38.0F - font.m_92895_(text), above ? -42.0F : 34.0F, -4342339, -14737633, matrix.m_85850_().m_252922_(), buffer, 15728880);
			}
			else
			{
				matrix.m_85841_(0.018F, 0.018F, 0.018F);
				// Labels in multi-stack layouts use a larger scale but smaller offsets: they end
				// at x 30 and sit at -32 or 24.5.
				font.m_168645_(Component.m_237113_(text).m_7532_(), 30.0F - font.m_92895_(text), above ? -32.0F : 24.5F, -4342339, -14737633, matrix.m_85850_().m_252922_(), buffer, 15728880);
			}
			matrix.m_85849_();
		}
		matrix.m_85849_();
	}
}
