/*
 * Keeps, for each face of a block, two material stacks that texture it and four display items
 * whose counts in the adjacent inventory appear as short labels. Materials and display items share
 * one NBT tag used for saving and for model data. Labels travel separately, in the sync-only tag
 * and in PacketVisualizer messages. InventoryWatcher runnables and setDisplayItems mark faces in
 * labelsNeedsUpdating. The static tick recounts marked faces at most every 200 ms, tracks changed
 * slots in a bit mask and sends them to nearby players. getTint works out and caches each
 * material's colour on the client.
 */
package dallelin.multistorage.common.tileentity;

import com.google.common.base.Strings;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.time.Duration;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.items.IItemHandler;

import org.apache.commons.lang3.tuple.Pair;

import dallelin.core.client.model.data.ModelProperties;
import dallelin.core.common.Function;
import dallelin.core.common.UseContext;
import dallelin.core.common.tileentity.TileEntityBase;
import dallelin.multistorage.Roster;
import dallelin.multistorage.common.block.BlockVisualizer;
import dallelin.multistorage.common.item.ITextured;
import dallelin.multistorage.common.misc.InventoryWatcher;
import dallelin.multistorage.common.network.NetworkHandler;
import dallelin.multistorage.common.network.PacketVisualizer;

public class TileEntityVisualizer extends TileEntityBase implements ITexturedTile
{
	/**
	 * Two materials per face, at m_122411_() * 2 and the slot after it.
	 */
	private final ItemStack[] textureItems = new ItemStack[12];
	/**
	 * True once materialColor holds a tint computed for the matching material. Cleared when
	 * materials are read from NBT or removed.
	 */
	private final boolean[] isColorCached = new boolean[12];
	/**
	 * Starts at -1 and stays there until getTint computes a colour.
	 */
	private final int[] materialColor = new int[12];

	/**
	 * Four items per face, at m_122411_() * 4 through the next three slots. The same numbering
	 * indexes displayCount and the bits of occupiedSlots and updatedSlots.
	 */
	public final ItemStack[] displayItems = new ItemStack[24];

	public long lastHit;
	public long lastUse;
	/**
	 * Wall-clock millis of the last scan, used to limit tick to one scan per 200 ms.
	 */
	private long lastScan;

	public ItemStack cachedInsertStack = null;
	/**
	 * Formatted count for each display slot; null means no label.
	 */
	public String[] displayCount = new String[24];
	/**
	 * One flag per face asking tick to rescan it. All start true, so the first scan covers every
	 * face.
	 */
	public boolean[] labelsNeedsUpdating = new boolean[6];
	/**
	 * Stored once per face so startWatching and stopWatching always receive the same runnable for
	 * that face.
	 */
	private final Runnable[] watcherRunnables = new Runnable[6];
	/**
	 * Bit n is set while displayItems[n] holds an item next to a readable inventory. It uses at
	 * most 24 bits, so any set bit makes it positive.
	 */
	private int occupiedSlots = 0;
	/**
	 * The first tick registers watchers for neighbouring inventories and sends no packets.
	 */
	private boolean firstTick = true;

	public TileEntityVisualizer(BlockPos pos, BlockState state)
	{
		super(Roster.Tiles.VISUALIZER.get(), pos, state);
		byte index;

		for(index = 0; index < 12; index++)
		{
			textureItems[index] = ItemStack.f_41583_;
			isColorCached[index] = false;
			materialColor[index] = -1;
		}

		for(index = 0; index < 24; index++) displayItems[index] = ItemStack.f_41583_;

		for (index = 0; index < 6; index++)
		{
			labelsNeedsUpdating[index] = true;
			// The lambda needs its own effectively final copy of the loop index.
			int pointer = index;
			watcherRunnables[index] = () -> labelsNeedsUpdating[pointer] = true;
		}
	}

	protected void buildNBT(CompoundTag nbtTag)
	{
		writeTextureItems(nbtTag);
	}

	/**
	 * Empty materials and empty display items are left out. Each display item carries its index in
	 * a byte "slot" entry.
	 */
	protected void writeTextureItems(CompoundTag nbtTag)
	{
		int index;

		for (Direction direction : Direction.values())
		{
			index = direction.m_122411_() * 2;
			if (!textureItems[index].m_41619_())
			{
				CompoundTag stack = new CompoundTag();
				textureItems[index].m_41739_(stack);
				nbtTag.m_128365_(direction + "_texture1_item", stack);
			}
			if (!textureItems[index + 1].m_41619_())
			{
				CompoundTag stack = new CompoundTag();
				textureItems[index + 1].m_41739_(stack);
				nbtTag.m_128365_(direction + "_texture2_item", stack);
			}
		}

		ListTag listStacks = new ListTag();

		for (short slot = 0; slot < 24; slot++)
		{
			if (!displayItems[slot].m_41619_())
			{
				CompoundTag entry = new CompoundTag();
				entry.m_128344_("slot", (byte) slot);
				displayItems[slot].m_41739_(entry);
				listStacks.add(entry);
			}
		}

		nbtTag.m_128365_("items", listStacks);
	}

	protected void processNBT(CompoundTag nbtTag)
	{
		int index;

		for (Direction direction : Direction.values())
		{
			index = direction.m_122411_() * 2;
			// A material missing from the tag is cleared, and every tint is worked out again.
			isColorCached[index + 1] = isColorCached[index] = false;
			String key = direction + "_texture1_item";
			// A missing key gives an empty stack.
			textureItems[index] = nbtTag.m_128441_(key) ? ItemStack.m_41712_(nbtTag.m_128469_(key)) : ItemStack.f_41583_;
			key = direction + "_texture2_item";
			textureItems[index + 1] = nbtTag.m_128441_(key) ? ItemStack.m_41712_(nbtTag.m_128469_(key)) : ItemStack.f_41583_;
		}

		// Clearing all 24 first means slots absent from the list end up empty instead of keeping
		// old items.
		for (index = 0; index < 24; index++) displayItems[index] = ItemStack.f_41583_;

		// 10 is the NBT compound tag type.
		ListTag listStacks = nbtTag.m_128437_("items", 10);

		for (short i = 0; i < listStacks.size(); ++i)
		{
			CompoundTag entry = listStacks.m_128728_(i);

			// A missing slot becomes -1 and, like any index outside 0 to 23, is ignored.
			int slot = entry.m_128441_("slot") ? entry.m_128445_("slot") : -1;

			if (slot >= 0 && slot < 24) displayItems[slot] = ItemStack.m_41712_(entry);
		}

		requestModelDataUpdate();
	}

	@Override
	protected void buildNBT_SyncOnly(CompoundTag nbtTag)
	{
		super.buildNBT_SyncOnly(nbtTag);

		ListTag nbtLabels = new ListTag();

		for (int strIndex = 0; strIndex < 24; strIndex++)
		{
			String string = displayCount[strIndex];
			if (!Strings.isNullOrEmpty(string))
				nbtLabels.add(IntTag.m_128679_((PacketVisualizer.encodeLabel(string) & 0xFFFFFF) + (strIndex << 24)));
		}

		nbtTag.m_128365_("labels", nbtLabels);
	}

	@Override
	protected void processNBT_SyncOnly(CompoundTag nbtTag)
	{
		super.processNBT_SyncOnly(nbtTag);

		// Clearing first means a slot missing from the list ends up with no label.
		for (int strIndex = 0; strIndex < 24; strIndex++) displayCount[strIndex] = null;

		// 3 is the NBT int tag type, which matches the IntTag cast.
		nbtTag.m_128437_("labels", 3).forEach(tag -> {
            int encoded = ((IntTag) tag).m_7047_();
            displayCount[(encoded >> 24) & 0xFF] = PacketVisualizer.decodeLabel(encoded & 0xFFFFFF);
        });

		PacketVisualizer.processStrings(this, displayCount);
	}

	public void setTextureInfo(ItemStack stack, Direction hit)
	{
		// An empty stack changes nothing, including the watcher.
		if (!stack.m_41619_())
		{
			int index = hit.m_122411_() * 2;
			textureItems[index] = ITextured.getMaterial(stack, 0);
			textureItems[index + 1] = ITextured.getMaterial(stack, 1);
			InventoryWatcher.startWatching(this, hit, watcherRunnables[hit.m_122411_()]);
		}
	}

	public void clearTextures(Direction hit)
	{
		int index = hit.m_122411_() * 2;
		textureItems[index + 1] = textureItems[index] = ItemStack.f_41583_;
		// Tints are dropped with the materials so getTint cannot return the old colour.
		isColorCached[index + 1] = isColorCached[index] = false;
		materialColor[index + 1] = materialColor[index] = -1;
		// This also clears the face's display items, which flags its labels and syncs the tile.
		setDisplayItems(hit, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_);
		InventoryWatcher.stopWatching(this, hit, watcherRunnables[hit.m_122411_()]);
	}

	@Override
	public ItemStack[] getMaterials()
	{
		// Returns the field itself, so writes by a caller change this tile's materials.
		return this.textureItems;
	}

	public Pair<ItemStack,ItemStack> getTextureItems(Direction face)
	{
		int index = face.m_122411_() * 2;
		return Pair.of(textureItems[index], textureItems[index + 1]);
	}

	public int getTint(int index)
	{
		// Outside 0 to 11 the result is -1.
		if (index >= 0 && index < 12)
		{
			// The colour lookup uses client classes and runs only on Dist.CLIENT. On a dedicated
			// server nothing sets materialColor, so -1 comes back.
			DistExecutor.runWhenOn(Dist.CLIENT, () -> () -> {
				if (!isColorCached[index] && f_58857_ != null)
				{
					ItemStack material = textureItems[index];

					// An empty material is never marked cached, so it is checked again on every
					// call.
					if (!material.m_41619_()) {
						materialColor[index] = Minecraft.m_91087_().m_91298_().m_92577_(UseContext.getBlockPlacementStateFor(material, f_58857_), f_58857_, f_58858_, 0);
						isColorCached[index] = true;
					}
				}
			});

			return materialColor[index];
		}

		return -1;
	}

	public void setDisplayItems(Direction face, ItemStack first, ItemStack second, ItemStack third, ItemStack fourth)
	{
		// For example, a face with m_122411_() of 2 fills display slots 8 to 11.
		int index = face.m_122411_() * 4;

		this.displayItems[index] = first;
		this.displayItems[index + 1] = second;
		this.displayItems[index + 2] = third;
		this.displayItems[index + 3] = fourth;

		labelsNeedsUpdating[face.m_122411_()] = true;
		Function.syncTile(this);
	}

	@Override
	public ModelData getModelData()
	{
		CompoundTag nbtTag = new CompoundTag();
		writeTextureItems(nbtTag);
		return ModelData.builder().with(ModelProperties.NBTProperty, nbtTag).build();
	}

	public static void tick(Level world, BlockPos pos, BlockState state, TileEntityVisualizer tile)
	{
		// Throttled by wall-clock time rather than ticks: at most one scan per 200 ms, however
		// often tick runs.
		if (System.currentTimeMillis() - tile.lastScan < 200L) return;
		tile.lastScan = System.currentTimeMillis();

		int updatedSlots = 0;

		for (Direction direction : Direction.values())
			if (tile.labelsNeedsUpdating[direction.m_122411_()])
			{
				// The flag is cleared before scanning, so a change reported after this point
				// queues another rescan.
				tile.labelsNeedsUpdating[direction.m_122411_()] = false;

				// Faces without a frame are skipped, and their existing labels are left untouched.
				if (BlockVisualizer.hasFrameOn(state, direction))
				{
					int index = direction.m_122411_() * 4;
					BlockEntity entity = world.m_7702_(pos.m_121945_(direction));
					IItemHandler inventory = null;

					if (InventoryWatcher.isInventory(entity))
					{
						// Only the first tick starts watchers here, which covers tiles read from
						// NBT where setTextureInfo never ran.
						if (tile.firstTick) InventoryWatcher.startWatching(tile, direction, tile.watcherRunnables[direction.m_122411_()]);
						inventory = InventoryWatcher.getInventory(entity, direction.m_122424_());
					}
					else
						InventoryWatcher.stopWatching(tile, direction, tile.watcherRunnables[direction.m_122411_()]);

					if (inventory != null)
					{
						// counter[i] sums the sizes of all stacks matching display item i. A stack
						// matching several display items adds to each of their counters, and
						// Math.max keeps negative sizes out.
						long[] counter = new long[4];
						for (int slot = 0; slot < inventory.getSlots(); slot++)
						{
							ItemStack invStack = inventory.getStackInSlot(slot);
							if (!invStack.m_41619_())
								for (byte pointer = 0; pointer < 4; pointer++)
									if (BlockVisualizer.matchesDisplayItem(invStack, tile.displayItems[index + pointer]))
										counter[pointer] += Math.max(0, invStack.m_41613_());
						}

						for (int item = 0; item < 4; item++)
						{
							int pointer = index + item;
							// A filled slot always gets a label, "0" when nothing matches. It is
							// marked updated only when its text changes.
							if (!tile.displayItems[pointer].m_41619_())
							{
								tile.occupiedSlots |= 1 << pointer;
								String formatted = formatNumber(counter[item]);
								if (!formatted.equals(tile.displayCount[pointer]))
								{
									tile.displayCount[pointer] = formatted;
									updatedSlots |= 1 << pointer;
								}
							}
							else
							{
								tile.occupiedSlots &= ~(1 << pointer);
								if (tile.displayCount[pointer] != null)
								{
									tile.displayCount[pointer] = null;
									updatedSlots |= 1 << pointer;
								}
							}
						}
					}
					else
						for (int item = 0; item < 4; item++)
						{
							int pointer = index + item;
							if (tile.displayCount[pointer] != null)
							{
								tile.displayCount[pointer] = null;
								tile.occupiedSlots &= ~(1 << pointer);
								updatedSlots |= 1 << pointer;
							}
						}
				}
			}

		// Packets go out only from a ServerLevel after the first tick, and only when some slot is
		// occupied or has changed.
		if (world instanceof ServerLevel && !tile.firstTick)
			if (tile.occupiedSlots > 0 || updatedSlots > 0)
			{
				// Players whose m_20275_ to the block centre is at most 128.0.
				List<ServerPlayer> players = ((ServerLevel)world).m_8795_(player -> player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 128.0);

				if (!players.isEmpty())
				{
					PacketVisualizer update = null;
					PacketVisualizer full = null;

					for (ServerPlayer player : players)
					{
						// A remembered player gets only the changed slots. A player seen for the
						// first time, or whose entry has expired, gets every occupied slot.
						if (tile.playerMemory.getIfPresent(player) != null)
						{
							if (updatedSlots > 0)
							{
								// Each packet is built at most once per tick and reused for every
								// player it goes to.
								if (update == null) update = new PacketVisualizer(pos, updatedSlots, tile.displayCount);
								NetworkHandler.sendToPlayer(update, player);
							}
						}
						else
						{
							tile.playerMemory.put(player, true);
							if (full == null) full = new PacketVisualizer(pos, tile.occupiedSlots, tile.displayCount);
							NetworkHandler.sendToPlayer(full, player);
						}
					}
				}
			}

		tile.firstTick = false;
	}
	/**
	 * Players who got a full packet. Each entry expires 15 seconds after its last access, after
	 * which that player gets a full packet again.
	 */
	private final Cache<ServerPlayer, Boolean> playerMemory = CacheBuilder.newBuilder().expireAfterAccess(Duration.ofSeconds(15)).build();

	private static String formatNumber(long number)
	{
		// 0 to 999 is printed as is.
		if (number > -1L && number < 1000L)
			return String.valueOf(number);

		// Larger values, and negatives read as unsigned, are cut to at most three leading digits
		// plus a suffix, truncated rather than rounded.
		String string = Long.toUnsignedString(number);
		// For 1234567 the string has 7 digits: suffix (7 - 1) / 3 - 1 = 1 gives 'M', and leading
		// digits (6 % 3) + 1 = 1, so the result is "1.23M". 12345 gives "12.3K" and 123456 gives
		// "123K".
		int suffix = (string.length() - 1) / 3 - 1;
		int digits = ((string.length() - 1) % 3) + 1;
		char[] array = new char[5];
		int pointer = 0;
		int index = 0;

		for(;index < digits; index++)
			array[pointer++] = string.charAt(index);

		// With one or two leading digits, a point and further digits fill out three significant
		// digits, so the text never exceeds five characters.
		if (pointer < 3)
		{
			array[pointer++] = '.';
			array[pointer++] = string.charAt(digits);

			if (pointer < 4)
				array[pointer++] = string.charAt(digits + 1);
		}

		array[pointer++] = SUFFIXES[suffix];
		return new String(array, 0, pointer);
	}
	/**
	 * Index 0 covers four to six digits. The largest unsigned long has 20 digits and uses index 5.
	 */
	private static final char[] SUFFIXES = {
			'K', // 1000 ^ 1 (Kilo)
			'M', // 1000 ^ 2 (Mega)
			'G', // 1000 ^ 3 (Giga)
			'T', // 1000 ^ 4 (Tera)
			'P', // 1000 ^ 5 (Peta)
			'E', // 1000 ^ 6 (Exa)
			'Z', // 1000 ^ 7 (Zetta)
			'Y', // 1000 ^ 8 (Yotta)
			'R', // 1000 ^ 9 (Ronna)
			'Q' // 1000 ^ 10 (Quetta)
	};
}
