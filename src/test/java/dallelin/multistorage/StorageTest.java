/*
 * Checks behaviour shared by the storage blocks, mostly through the stacking chest. A placed block
 * takes its level, materials and lighting from its item, and pick-block gives them back. An
 * upgrade raises the level by one step at most and keeps the contents. Breaking a block drops its
 * contents, gathering more than ten stacks into one bundle entity that spills, saves and despawns.
 * Each item placed into a block comes back with its materials, and the comparator reads the fill.
 * The place helper puts a stone floor under POS and clicks its top, so every block lands at POS.
 */
package dallelin.multistorage;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import dallelin.core.common.BlockLightingHelper;
import dallelin.multistorage.common.block.BlockTexturedBase;
import dallelin.multistorage.common.block.EnumStorageLevel;
import dallelin.multistorage.common.block.IStorageLevel;
import dallelin.multistorage.common.entity.EntityMultiStackBundle;
import dallelin.multistorage.common.item.ITextured;
import dallelin.multistorage.common.item.ItemBlockStorage;
import dallelin.multistorage.common.item.ItemBlockStorageTextured;
import dallelin.multistorage.common.tileentity.TileEntityStackingChest;

/**
 * Storage blocks in common, through the stacking chest as Roster registers it.
 */
class StorageTest
{
	/**
	 * FLOOR is directly below POS, so a click on FLOOR's upper face places the block at POS.
	 */
	private static final BlockPos FLOOR = new BlockPos(0, 63, 0), POS = new BlockPos(0, 64, 0);

	/** Places the item on a stone floor, as the player does, and gives the stacking chest's tile (null for other blocks). */
	private static TileEntityStackingChest place(TestHost host, ItemStack item)
	{
		// The floor is set on every call because each test starts with a fresh empty world.
		host.level().m_7731_(FLOOR, Blocks.f_50069_.m_49966_(), 3);
		Clicks.use(host, item, false, FLOOR, Direction.UP);
		// The pattern match returns null for junkbox or visualizer tiles, so callers that place
		// those ignore the result.
		return host.level().m_7702_(POS) instanceof TileEntityStackingChest tile ? tile : null;
	}

	private static <T extends Entity> List<T> entities(TestHost host, Class<T> type)
	{
		// Removed entities are left out, so stacks that a test clears or that get picked up stop
		// counting at once.
		return host.level().getEntities().stream().filter(entity -> type.isInstance(entity) && !entity.isRemoved()).map(type::cast).toList();
	}

	private static Set<Item> droppedItems(TestHost host)
	{
		// Only item types are collected into a set, so stack sizes and duplicate drops are
		// ignored.
		return entities(host, ItemEntity.class).stream().map(entity -> entity.m_32055_().m_41720_()).collect(Collectors.toSet());
	}

	@Test
	void placedBlockTakesLevelMaterialsAndLightingFromItsItemAndPickBlockGivesThemBack()
	{
		TestHost host = TestHost.start();
		ItemStack item = ItemBlockStorageTextured.createStack(Roster.Blocks.STACKING.get(), new ItemStack(Blocks.f_50058_), new ItemStack(Blocks.f_50069_), EnumStorageLevel.UPGRADE1);
		TileEntityStackingChest tile = place(host, item);
		BlockState state = host.level().m_8055_(POS);

		// Placing uses up the one-item stack.
		assertTrue(item.m_41619_());
		assertEquals(EnumStorageLevel.UPGRADE1, state.m_61143_(IStorageLevel.LEVEL));
		assertFalse(state.m_61143_(BlockTexturedBase.WATERLOGGED));
		// Glass lets light through: translucent, light 0.
		assertEquals(BlockLightingHelper.PackedData.of(0, true), state.m_61143_(BlockLightingHelper.LIGHTING));
		// An UPGRADE1 block placed straight from the item already has the 54 slots of that level.
		assertEquals(54, tile.getChest().m_6643_());
		// The first material becomes the tile's left texture item.
		assertSame(Blocks.f_50058_.m_5456_(), tile.getTextureItems().getLeft().m_41720_());

		// Pick-block is aimed at the centre of POS, on its upper face.
		ItemStack picked = host.player().gameMode.pickBlock(new BlockHitResult(POS.m_252807_(), Direction.UP, POS, false));
		assertSame(Roster.Items.STACKING.get(), picked.m_41720_());
		// Material index 1, the second one given to createStack, is what the picked item carries.
		assertSame(Blocks.f_50069_.m_5456_(), ITextured.getMaterial(picked, 1).m_41720_());
		assertEquals(EnumStorageLevel.UPGRADE1, ItemBlockStorage.getStorageLevel(picked));
	}

	@Test
	void upgradeRaisesOneLevelKeepingTheContentsAndASneakingBreakGivesItBack()
	{
		TestHost host = TestHost.start();
		// A plain item is placed, and 5 items go into slot 0 so the upgrade can be shown to keep
		// them.
		place(host, new ItemStack(Roster.Items.STACKING.get())).getChest().m_6836_(0, new ItemStack(Blocks.f_50069_, 5));
		// upgrade1 holds two items so that both the use and the later pass can be traced in its
		// count: after the SUCCESS it drops from 2 to 1, and the PASS leaves it at 1.
		ItemStack upgrade1 = new ItemStack(Roster.Items.UPGRADE1.get(), 2), upgrade2 = new ItemStack(Roster.Items.UPGRADE2.get());

		// Two levels at once are refused, one is taken, the same one again passes.
		assertEquals(InteractionResult.FAIL, Clicks.use(host, upgrade2, true, POS, Direction.UP));
		assertEquals(InteractionResult.SUCCESS, Clicks.use(host, upgrade1, true, POS, Direction.UP));
		assertEquals(InteractionResult.PASS, Clicks.use(host, upgrade1, true, POS, Direction.UP));
		assertEquals(1, upgrade1.m_41613_());
		// The refused UPGRADE2 is not consumed.
		assertEquals(1, upgrade2.m_41613_());
		BlockState state = host.level().m_8055_(POS);
		assertEquals(EnumStorageLevel.UPGRADE1, state.m_61143_(IStorageLevel.LEVEL));
		// Without materials the defaults (oak log, stone) count: opaque.
		assertEquals(BlockLightingHelper.PackedData.of(0, false), state.m_61143_(BlockLightingHelper.LIGHTING));
		TileEntityStackingChest tile = (TileEntityStackingChest) host.level().m_7702_(POS);
		// After the upgrade the chest has 54 slots and slot 0 still holds its 5 items.
		assertEquals(54, tile.getChest().m_6643_());
		assertEquals(5, tile.getChest().m_8020_(0).m_41613_());
		// No item entities were spawned, so the contents were carried over rather than dropped and
		// put back.
		assertTrue(entities(host, ItemEntity.class).isEmpty());

		host.player().m_20260_(true);
		host.player().gameMode.destroyBlock(POS);
		// A sneaking break gives back the chest item, the used upgrade and the stored item type.
		assertEquals(Set.of(Roster.Items.STACKING.get(), Roster.Items.UPGRADE1.get(), Blocks.f_50069_.m_5456_()), droppedItems(host));
	}

	@Test
	void moreThanTenStacksDropAsOneBundleThatIsPickedUpSpillsSavesAndDespawns()
	{
		TestHost host = TestHost.start();
		// An UPGRADE1 chest is used so that it has more than 12 slots to fill.
		TileEntityStackingChest tile = place(host, ItemBlockStorage.setStorageLevel(new ItemStack(Roster.Items.STACKING.get()), EnumStorageLevel.UPGRADE1));
		// Twelve full stacks are more than ten, so breaking the block bundles them instead of
		// spilling them as items.
		for (int slot = 0; slot < 12; slot++) tile.getChest().m_6836_(slot, new ItemStack(Blocks.f_50069_, 64));

		// Beside the bundle lies the block's own drop (its loot table), nothing else: not sneaking, no upgrade comes back.
		host.player().gameMode.destroyBlock(POS);
		EntityMultiStackBundle bundle = entities(host, EntityMultiStackBundle.class).get(0);
		assertEquals(12, bundle.getTotalStackCount());
		assertEquals(Set.of(Roster.Items.STACKING.get()), droppedItems(host));
		// The block's own drop is cleared, so that later counts of item entities see only stacks
		// spilled by the bundle.
		entities(host, ItemEntity.class).forEach(Entity::m_146870_);

		CompoundTag saved = new CompoundTag();
		bundle.m_7380_(saved);
		// The bundle is saved and loaded into a new entity; the pickup delay of 60 that the loaded
		// one reports is the same delay that the tick trace below runs out on the original.
		EntityMultiStackBundle loaded = new EntityMultiStackBundle(Roster.Entities.MULTI_ITEM.get(), host.level());
		loaded.m_7378_(saved);
		assertEquals(12, loaded.getTotalStackCount());
		assertEquals(bundle.getDespawnDelay(), loaded.getDespawnDelay());
		assertEquals(60, loaded.getPickupDelay());

		// A player on it with room for one stack: nothing during the pickup delay; then one stack
		// spills, and the player takes the one that fits.
		for (int slot = 1; slot < 36; slot++) host.player().m_150109_().m_6836_(slot, new ItemStack(Blocks.f_49999_, 64));
		host.player().m_6034_(bundle.m_20185_(), bundle.m_20186_(), bundle.m_20189_());
		// Ticks 1 to 59 fall within the delay, so nothing spills.
		for (int tick = 0; tick < 59; tick++) host.level().tick();
		assertEquals(12, bundle.getTotalStackCount());
		// On tick 60 one stack spills, leaving 11, and it is the only item entity.
		host.level().tick();
		assertEquals(11, bundle.getTotalStackCount());
		assertEquals(1, entities(host, ItemEntity.class).size());
		// On tick 61 the player takes that stack into slot 0 (64 items) and the next one spills,
		// leaving 10.
		host.level().tick();
		assertEquals(10, bundle.getTotalStackCount());
		assertEquals(64, host.player().m_150109_().m_8020_(0).m_41613_());

		// While a spilled stack lies near, no more spill; once it is gone, the next one does.
		host.level().tick();
		assertEquals(10, bundle.getTotalStackCount());
		entities(host, ItemEntity.class).forEach(Entity::m_146870_);
		host.level().tick();
		assertEquals(9, bundle.getTotalStackCount());

		// With the despawn delay at 1, the next tick removes the bundle.
		bundle.setDespawnDelay(1);
		host.level().tick();
		assertTrue(bundle.isRemoved());
	}

	/** Each dropped item with its two materials, sorted. */
	private static List<String> dropsWithMaterials(TestHost host)
	{
		// Each entry is "item material0 material1", and the list is sorted so that the order in
		// which drops spawned does not matter.
		return entities(host, ItemEntity.class).stream().map(ItemEntity::m_32055_).map(stack -> stack.m_41720_() + " " + ITextured.getMaterial(stack, 0).m_41720_() + " " + ITextured.getMaterial(stack, 1).m_41720_()).sorted().toList();
	}

	@Test
	void aBrokenBlockGivesBackEveryItemPlacedInItWithItsMaterials()
	{
		ItemStack glass = new ItemStack(Blocks.f_50058_), stone = new ItemStack(Blocks.f_50069_), log = new ItemStack(Blocks.f_49999_);
		TestHost host = TestHost.start();
		// One block, one drop, carrying both of its materials.
		place(host, ItemBlockStorageTextured.createStack(Roster.Blocks.STACKING.get(), glass, stone, EnumStorageLevel.NORMAL));
		host.player().gameMode.destroyBlock(POS);
		assertEquals(List.of("stacking glass stone"), dropsWithMaterials(host));

		// A double junkbox gives one item a half, a visualizer one a frame.
		host = TestHost.start();
		place(host, ItemBlockStorageTextured.createStack(Roster.Blocks.JUNKBOX.get(), stone, log, EnumStorageLevel.NORMAL));
		// Using a second junkbox item on the placed one joins it as the other half; breaking then
		// drops one item for each half, each with its own materials.
		Clicks.use(host, ItemBlockStorageTextured.createStack(Roster.Blocks.JUNKBOX.get(), glass, stone, EnumStorageLevel.NORMAL), true, POS, Direction.UP);
		host.player().gameMode.destroyBlock(POS);
		assertEquals(List.of("junkbox glass stone", "junkbox stone oak_log"), dropsWithMaterials(host));

		host = TestHost.start();
		place(host, ITextured.setMaterial(ITextured.setMaterial(new ItemStack(Roster.Items.VISUALIZER.get()), 0, glass), 1, stone));
		// The second visualizer item, used on the placed block, adds a second frame, and each
		// frame drops back as its own item with its own materials.
		Clicks.use(host, ITextured.setMaterial(ITextured.setMaterial(new ItemStack(Roster.Items.VISUALIZER.get()), 0, log), 1, glass), false, POS, Direction.WEST);
		host.player().gameMode.destroyBlock(POS);
		assertEquals(List.of("visualizer glass stone", "visualizer oak_log glass"), dropsWithMaterials(host));
	}

	@Test
	void comparatorReadsTheFill()
	{
		TestHost host = TestHost.start();
		TileEntityStackingChest tile = place(host, new ItemStack(Roster.Items.STACKING.get()));
		BlockState state = host.level().m_8055_(POS);
		// An empty chest gives signal 0.
		assertEquals(0, state.m_60734_().m_6782_(state, host.level(), POS));
		tile.getChest().m_6836_(0, new ItemStack(Blocks.f_50069_, 1));
		// A single item is enough to give signal 1.
		assertEquals(1, state.m_60734_().m_6782_(state, host.level(), POS));
		// Slots 0 to 26 each get half a stack of 32, and the signal read back is 8.
		for (int slot = 0; slot < 27; slot++) tile.getChest().m_6836_(slot, new ItemStack(Blocks.f_50069_, 32));
		assertEquals(8, state.m_60734_().m_6782_(state, host.level(), POS));
	}
}
