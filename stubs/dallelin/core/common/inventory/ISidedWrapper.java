// Replacement for the dallelin core library's ISidedWrapper: a tile whose faces each expose one of several item handler wrappers.
package dallelin.core.common.inventory;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.InvWrapper;

public interface ISidedWrapper
{
	public SidedWrapper getSidedWrapper();

	/**
	 * Holds the wrappers and, per face, the index of the wrapper it exposes (-1: none). Faces are
	 * kept relative to a block facing SOUTH; a block facing elsewhere has its horizontal sides
	 * turned to match. The null side (the block itself) gets the default wrapper.
	 */
	public static class SidedWrapper
	{
		/** Horizontal faces in clockwise order. */
		private static final Direction[] HORIZONTAL = { Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST };

		private final InvWrapper[] wrappers;
		private final int defaultIndex;
		private final int[] faceIndexes = new int[] { -1, -1, -1, -1, -1, -1 };

		public SidedWrapper(int defaultIndex, InvWrapper... wrappers)
		{
			this.defaultIndex = defaultIndex;
			this.wrappers = wrappers;
		}

		public void setFaceIndex(Direction face, int index)
		{
			faceIndexes[face.m_122411_()] = index < 0 || index >= wrappers.length ? -1 : index;
		}

		public int getFaceIndex(Direction face)
		{
			return faceIndexes[face.m_122411_()];
		}

		private InvWrapper getWrapperAt(int index)
		{
			return index < 0 || index >= wrappers.length ? null : wrappers[index];
		}

		/** The face of a SOUTH-facing block that matches the side of a block facing `facing`. */
		private static Direction toRelative(Direction facing, Direction side)
		{
			int facingStep = indexOf(facing), sideStep = indexOf(side);
			if (facingStep < 0 || sideStep < 0) return side;
			return HORIZONTAL[(sideStep - facingStep + 4) % 4];
		}

		private static int indexOf(Direction direction)
		{
			for (int step = 0; step < 4; step++) if (HORIZONTAL[step] == direction) return step;
			return -1;
		}

		/** The handler for the side of a block facing `facing`; empty when the face exposes none. */
		public LazyOptional<IItemHandler> getWrapper(Direction facing, Direction side)
		{
			int index = side == null ? defaultIndex : getFaceIndex(toRelative(facing, side));
			InvWrapper wrapper = getWrapperAt(index);
			return wrapper == null ? LazyOptional.empty() : LazyOptional.of(() -> wrapper);
		}

		public void writeToNBT(CompoundTag nbtTag)
		{
			for (Direction face : Direction.values()) nbtTag.m_128344_("side_" + face.m_122411_(), (byte) getFaceIndex(face));
		}

		/** Faces missing from the tag keep their index. */
		public void readFromNBT(CompoundTag nbtTag)
		{
			for (Direction face : Direction.values())
			{
				String key = "side_" + face.m_122411_();
				if (nbtTag.m_128441_(key)) setFaceIndex(face, nbtTag.m_128445_(key));
			}
		}
	}
}
