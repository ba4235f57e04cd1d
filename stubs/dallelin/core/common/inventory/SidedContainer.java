// Replacement for the dallelin core library's SidedContainer: a menu on a sided tile whose face indices are synced to the screen.
package dallelin.core.common.inventory;

import net.minecraft.core.Direction;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.entity.BlockEntity;

import dallelin.core.common.Function;

public abstract class SidedContainer<T extends BlockEntity> extends AbstractContainerMenu
{
	protected final T tile;
	private final DataSlot[] faceIndexes = new DataSlot[6];

	public SidedContainer(MenuType<?> type, int id, T tile)
	{
		super(type, id);
		this.tile = tile;

		for (Direction face : Direction.values())
		{
			DataSlot slot = DataSlot.m_39401_();
			slot.m_6422_(readFaceIndex(face));
			faceIndexes[face.m_122411_()] = slot;
			m_38895_(slot);
		}
	}

	public T getTile()
	{
		return this.tile;
	}

	private ISidedWrapper.SidedWrapper getWrapper()
	{
		return tile instanceof ISidedWrapper ? ((ISidedWrapper) tile).getSidedWrapper() : null;
	}

	private int readFaceIndex(Direction face)
	{
		ISidedWrapper.SidedWrapper wrapper = getWrapper();
		return wrapper == null ? -1 : wrapper.getFaceIndex(face);
	}

	/** The face's wrapper index as this menu last saw it (on the screen side: as synced). */
	public int getFaceIndex(Direction face)
	{
		return faceIndexes[face.m_122411_()].m_6501_();
	}

	/** Server side: sets which wrapper the face exposes, saves and syncs the tile. */
	public void setFaceIndex(Direction face, int index)
	{
		ISidedWrapper.SidedWrapper wrapper = getWrapper();
		if (wrapper == null) return;
		wrapper.setFaceIndex(face, index);
		faceIndexes[face.m_122411_()].m_6422_(wrapper.getFaceIndex(face));
		tile.invalidateCaps();
		Function.syncTile(tile);
	}

	@Override
	public void m_38946_()
	{
		for (Direction face : Direction.values())
		{
			int index = readFaceIndex(face);
			if (faceIndexes[face.m_122411_()].m_6501_() != index) faceIndexes[face.m_122411_()].m_6422_(index);
		}

		super.m_38946_();
	}
}
