package dallelin.multistorage.common.tileentity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.InvWrapper;

import dallelin.core.client.model.data.ModelProperties;
import dallelin.core.common.inventory.ISidedWrapper;
import dallelin.multistorage.Roster;
import dallelin.multistorage.common.block.EnumStorageLevel;
import dallelin.multistorage.common.inventory.ContainerQueue;
import dallelin.multistorage.common.inventory.InventoryQueue;
import dallelin.multistorage.common.network.NetworkHandler;
import dallelin.multistorage.common.network.PacketQueueChestSync;

/**
 * Storage tile keeping a queue of stacks. Each face offers automation one of ten modes, in the
 * order of the screen's names: io, in, out, out single and out stack at the head (0 to 4), the same
 * at the tail (5 to 9). Per redstone pulse the block gets, an out single face gives one item and an
 * out stack face the stack then at its end.
 */
public class TileEntityQueue extends TileEntityStorageBase implements ISidedWrapper
{
	/** Whether shift-clicked stacks join the queue at the head rather than the tail. */
	public boolean insertHead = false;
	private final SidedWrapper sidedWrapper;
	/** Per mode, how many items a pulse has released for its face to give out. */
	private final int[] released = new int[10];
	/**
	 * The last signal, so only a rise from off to on releases items.
	 */
	private boolean powered;
	/**
	 * One handler per side, the null side included; cleared by invalidateCaps.
	 */
	private final Map<Direction, LazyOptional<IItemHandler>> cachedCapabilityMap = new HashMap<>();

	public TileEntityQueue(BlockPos pos, BlockState state)
	{
		super(Roster.Tiles.QUEUE.get(), pos, state, "block.multistorage.queue");
		InvWrapper[] wrappers = new InvWrapper[10];
		// Wrapper i serves mode i, so a face index is a mode.
		for (int mode = 0; mode < 10; mode++) wrappers[mode] = new QueueWrapper(mode);
		sidedWrapper = new SidedWrapper(0, wrappers);
		// Like a hopper line: stacks come in at the top, join the tail and leave the head below.
		sidedWrapper.setFaceIndex(Direction.UP, 6);
		sidedWrapper.setFaceIndex(Direction.DOWN, 2);
	}

	@Override
	protected int getChestSize(EnumStorageLevel level)
	{
		return 27 * level.getMultiplier();
	}

	@Override
	protected int getChestStackSize(EnumStorageLevel level)
	{
		return 64;
	}

	@Override
	protected Container createInventory(EnumStorageLevel level)
	{
		// The queue inventory stands in for the base chest, sized by the same level formula.
		return new InventoryQueue(this, getChestSize(level), "block.multistorage.queue");
	}

	public InventoryQueue getInventoryQueue()
	{
		// Holds because createInventory always returns an InventoryQueue.
		return (InventoryQueue) this.inventory;
	}

	public boolean isFull()
	{
		return getInventoryQueue().isFull();
	}

	@Override
	public SidedWrapper getSidedWrapper()
	{
		return sidedWrapper;
	}

	@Override
	protected void buildNBT(CompoundTag nbtTag)
	{
		super.buildNBT(nbtTag);
		nbtTag.m_128379_("insert_head", insertHead);
		sidedWrapper.writeToNBT(nbtTag);
	}

	@Override
	protected void processNBT(CompoundTag nbtTag)
	{
		super.processNBT(nbtTag);
		insertHead = nbtTag.m_128471_("insert_head");
		sidedWrapper.readFromNBT(nbtTag);
	}

	/** Every queued stack, not only the two the slots show. */
	@Override
	public void addExtraDrops(List<ItemStack> items)
	{
		// super is not called, so the drops are the queue alone.
		for (ItemStack stack : getInventoryQueue().getQueue()) items.add(stack);
	}

	/**
	 * Sends the queue to the player who opens it, or (player null) to every player viewing it.
	 */
	public void onQueueChanged(Player player)
	{
		// Only the server sends; a call on the client does nothing.
		if (!(f_58857_ instanceof ServerLevel)) return;
		PacketQueueChestSync packet = new PacketQueueChestSync(f_58858_, getInventoryQueue().getQueue());

		// A player that is neither on the server nor null gets nothing.
		if (player instanceof ServerPlayer) NetworkHandler.sendToPlayer(packet, (ServerPlayer) player);
		else if (player == null) for (ServerPlayer viewer : ((ServerLevel) f_58857_).m_8795_(viewer -> viewer.f_36096_ instanceof ContainerQueue && ((ContainerQueue) viewer.f_36096_).getTile() == this)) NetworkHandler.sendToPlayer(packet, viewer);
	}

	/**
	 * The queue as last received, one line per stack from the head; a null line is a spacer.
	 */
	@OnlyIn(Dist.CLIENT)
	public List<Component> getListQueueDisplay()
	{
		List<Component> lines = new ArrayList<>();
		// An empty stack becomes a null line; for example 3 of an item give "3x " followed by its
		// name.
		for (ItemStack stack : getInventoryQueue().getQueueList()) lines.add(stack.m_41619_() ? null : Component.m_237113_(stack.m_41613_() + "x ").m_7220_(stack.m_41786_()));
		return lines;
	}

	/**
	 * A rising redstone signal releases one item, or the stack now at that end, on each out single
	 * or out stack face.
	 */
	public void setPowered(boolean power)
	{
		// Modes 3 and 8 release one item; 4 and 9 release the count in slot 1 (head) or 3 (tail)
		// at the rise. A new pulse overwrites what was left rather than adding to it.
		if (power && !powered) for (int mode : new int[] { 3, 4, 8, 9 }) released[mode] = mode % 5 == 3 ? 1 : getInventoryQueue().m_8020_(mode < 5 ? 1 : 3).m_41613_();
		powered = power;
	}

	@Override
	public void invalidateCaps()
	{
		super.invalidateCaps();
		// Handlers given out before learn they are stale before the map forgets them.
		cachedCapabilityMap.values().forEach(LazyOptional::invalidate);
		cachedCapabilityMap.clear();
	}

	@Override
	public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side)
	{
		if (capability == ForgeCapabilities.ITEM_HANDLER)
		{
			// The faces are not turned: the block has no facing.
			if (!cachedCapabilityMap.containsKey(side)) cachedCapabilityMap.put(side, sidedWrapper.getWrapper(Direction.SOUTH, side));
			return cachedCapabilityMap.get(side).cast();
		}

		return getCapabilityBypassParent(capability, side);
	}

	@Override
	public ModelData getModelData()
	{
		CompoundTag nbtTag = new CompoundTag();
		// Materials and face modes share one tag, so the model gets both at once.
		writeTextureItems(nbtTag);
		// One mode per face, indexed like the faces in InventoryWatcher; a byte holds modes 0 to
		// 9.
		byte[] indexes = new byte[6];
		for (Direction face : Direction.values()) indexes[face.m_122411_()] = (byte) sidedWrapper.getFaceIndex(face);
		nbtTag.m_128382_("indexes", indexes);
		return ModelData.builder().with(ModelProperties.NBTProperty, nbtTag).build();
	}

	/**
	 * One face mode over the queue's slots: io inserts at its end and extracts from it, in and out
	 * only one of the two, and the pulsed outs extract only what a pulse released.
	 */
	private class QueueWrapper extends InvWrapper
	{
		private final int mode;
		private final int inSlot, outSlot;

		QueueWrapper(int mode)
		{
			super(getInventoryQueue());
			this.mode = mode;
			// For example mode 0 inserts at slot 0 and extracts from slot 1; mode 7 has no in slot
			// and extracts from slot 3.
			int kind = mode % 5, end = mode < 5 ? 0 : 2;
			// -1 matches no slot, so that direction is refused.
			this.inSlot = kind <= 1 ? end : -1;
			this.outSlot = kind != 1 ? end + 1 : -1;
		}

		@Override
		public ItemStack insertItem(int slot, ItemStack stack, boolean simulate)
		{
			// Other slots hand the whole stack back, meaning nothing was taken.
			return slot == inSlot ? super.insertItem(slot, stack, simulate) : stack;
		}

		@Override
		public ItemStack extractItem(int slot, int amount, boolean simulate)
		{
			if (slot != outSlot) return ItemStack.f_41583_;
			int kind = mode % 5;
			// io and plain out take freely; only kinds 3 and 4 wait for a pulse.
			if (kind < 3) return super.extractItem(slot, amount, simulate);
			if (released[mode] <= 0) return ItemStack.f_41583_;
			// For example 10 released and 64 asked give at most 10.
			ItemStack stack = super.extractItem(slot, Math.min(released[mode], amount), simulate);
			// A simulation leaves the released count alone; a real extract subtracts what actually
			// came out, which may be less than asked.
			if (!simulate) released[mode] -= stack.m_41613_();
			return stack;
		}
	}
}
