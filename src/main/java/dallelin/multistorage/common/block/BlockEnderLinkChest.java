/*
 * Implements a linked chest block whose storage is selected by the owner ID and code held in its
 * TileEntityEnderLink, with capacity looked up per owner and code through ChestHelper. A plain
 * click opens the chest screen. A sneaking click with an item can do one of three things: make a
 * public chest personal, raise the shared capacity, or dye one of the code rings. Ray tracing
 * writes rayTracing and tracePart on the tile so that getTraceBox and the selection box show the
 * ring that was hit. Breaking is refused for players who cannot edit the chest, and the drops
 * carry the code and optionally the owner.
 */
package dallelin.multistorage.common.block;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.EnumDyeColor;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.common.property.ExtendedBlockState;
import net.minecraftforge.common.property.IUnlistedProperty;
import net.minecraftforge.common.property.Properties;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.minecraftforge.oredict.OreDictionary;

import dallelin.core.common.Function;
import dallelin.core.common.IColored;
import dallelin.core.common.MaterialImmovable;
import dallelin.multistorage.MultiStorage;
import dallelin.multistorage.Settings;
import dallelin.multistorage.Values;
import dallelin.multistorage.common.enderlink.ChestHelper;
import dallelin.multistorage.common.enderlink.ChestInfoHelper;
import dallelin.multistorage.common.enderlink.StackHelper;
import dallelin.multistorage.common.tileentity.TileEntityEnderLink;

public class BlockEnderLinkChest extends Block implements IColored
{
	/**
	 * True whenever the tile's owner ID is anything other than "all"; it is filled in from the
	 * tile on each state lookup and never stored in metadata.
	 */
	private static final PropertyBool PERSONAL = PropertyBool.func_177716_a("personal");

	/**
	 * Full-block box inset by 0.00625 on every side; it serves as the collision box and as the
	 * fallback selection box.
	 */
	private static final AxisAlignedBB AABB_UD_CLOSED = new AxisAlignedBB(0.00625D, 0.00625D, 0.00625D, 0.99375D, 0.99375D, 0.99375D);
	/**
	 * Thin slab 1.5 to 1.7 above the block's base, added to collision only while the tile reports
	 * the chest as open.
	 */
	private static final AxisAlignedBB AABB_UD_OPEN = new AxisAlignedBB(0.00625D, 1.5D, 0.00625D, 0.99375D, 1.7D, 0.99375D);

	/**
	 * Horizontal extent shared by every ring box, spanning almost the full block width.
	 */
	private final float[] size = new float[] { 0.001F, 0.999F };
	/**
	 * Vertical ranges of the code rings, indexed by tracePart minus one, so tracePart 1 selects
	 * 0.73125 to 0.79375.
	 */
	private final float[][] ring = new float[][] { { 0.73125F, 0.79375F }, { 0.65625F, 0.71875F }, { 0.58125F, 0.64375F } };

	/**
	 * Uses the immovable translucent material and places the block in the mod's creative tab with
	 * a stone-like sound and fixed strength values.
	 */
	public BlockEnderLinkChest()
	{
		super(MaterialImmovable.TRANSLUCENT);
		this.func_149647_a(Values.tabMultiStorage);
		this.func_149672_a(SoundType.field_185851_d);
		this.func_149711_c(1.5F);
		this.func_149752_b(5.0F);
	}

	/**
	 * PERSONAL and StaticProperty are the listed properties, and the animation value travels as an
	 * unlisted property; func_180661_e delegates here.
	 */
	public ExtendedBlockState createBlockState()
	{
		return new ExtendedBlockState(this, new IProperty[] { PERSONAL, Properties.StaticProperty }, new IUnlistedProperty[] { Properties.AnimationProperty });
	}

	/**
	 * Every state maps to metadata 0, because both listed properties are rebuilt from the tile at
	 * lookup time.
	 */
	@Override
	public int func_176201_c(IBlockState state)
	{
		return 0;
	}

	@Override
	public IBlockState func_176221_a(IBlockState state, IBlockAccess world, BlockPos pos)
	{
		// Without a tile, StaticProperty is still set but PERSONAL keeps whatever value the
		// incoming state had.
		state = state.func_177226_a(Properties.StaticProperty, true);
		TileEntityEnderLink tile = this.getTile(world, pos);
		return tile != null ? state.func_177226_a(PERSONAL, !tile.getOwnerID().equalsIgnoreCase("all")) : state;
	}

	@Override
	public boolean hasTileEntity(IBlockState state)
	{
		return true;
	}

	@Override
	public TileEntity createTileEntity(World world, IBlockState state)
	{
		return new TileEntityEnderLink();
	}

	/**
	 * Returns null both when no tile exists and when the tile has another type, so every caller
	 * checks for null.
	 */
	private TileEntityEnderLink getTile(IBlockAccess world, BlockPos pos)
	{
		TileEntity tile = world.func_175625_s(pos);
		return tile instanceof TileEntityEnderLink ? (TileEntityEnderLink) tile : null;
	}

	@Override
	public boolean func_189539_a(IBlockState state, World world, BlockPos pos, int id, int param)
	{
		super.func_189539_a(state, world, pos, id, param);
		TileEntity tileentity = world.func_175625_s(pos);
		// The block event is passed on to the tile; the result is false when no tile is present.
		return tileentity != null ? tileentity.func_145842_c(id, param) : false;
	}

	@Override
	public boolean func_149662_c(IBlockState state)
	{
		return false;
	}

	@Override
	public boolean func_149686_d(IBlockState state)
	{
		return false;
	}

	@Override
	public boolean canCreatureSpawn(IBlockState state, IBlockAccess world, BlockPos pos, EntityLiving.SpawnPlacementType type)
	{
		return false;
	}

	@Override
	public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess world, BlockPos pos)
	{
		// A state from another block gets the plain closed box; otherwise the box follows the ring
		// chosen by the last ray trace.
		if (state.func_177230_c() != this) return AABB_UD_CLOSED;
		return this.getTraceBox(world, pos, state);
	}

	@Override
	public void func_185477_a(IBlockState state, World world, BlockPos pos, AxisAlignedBB aabb, List<AxisAlignedBB> list, Entity entity)
	{
		TileEntityEnderLink tile = this.getTile(world, pos);
		// The open slab is added before the main box, so an open chest collides with both.
		if (tile != null && tile.isOpen()) func_185492_a(pos, aabb, list, AABB_UD_OPEN);
		func_185492_a(pos, aabb, list, this.getBounds(state));
	}

	private AxisAlignedBB getBounds(IBlockState state)
	{
		return AABB_UD_CLOSED; // AABB is used for collision
	}

	/**
	 * Returns true to consume the click, or false when there is no tile or a sneaking click has
	 * nothing to apply.
	 */
	@Override
	public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, ItemStack heldItem, EnumFacing facing, float hitX, float hitY, float hitZ)
	{
		TileEntityEnderLink chestTile = this.getTile(world, pos);
		if (chestTile == null) return false;

		if (!player.func_70093_af())
		{
			// The screen (GUI id 7) opens only when the position above is reported empty, but the
			// click is consumed in either case.
			if (world.func_175623_d(pos.func_177984_a())) player.openGui(MultiStorage.INSTANCE, 7, world, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
			return true;
		}
		else
		{
			ItemStack currentItem = player.field_71071_by.func_70448_g();
			if (currentItem != null)
			{
				// The client stops here; all changes below happen only on the server.
				if (world.field_72995_K) return true;

				// The personal item is checked first and only on public chests; the owner is
				// stored together with a one-item copy of the held stack.
				if (chestTile.isPublic())
				{
					for (ItemStack stack: Settings.INSTANCE.itemPersonal)
					{
						if (Function.areItemStacksEqual(currentItem, stack))
						{
							chestTile.setOwner(player, currentItem.func_77946_l().func_77979_a(1));
							if (!player.field_71075_bZ.field_75098_d) currentItem.field_77994_a--;
							Function.syncTile(chestTile);
							return true;
						}
					}
				}
				// Players who may not edit get the click consumed with no effect, so the capacity
				// and dye steps are never reached for them.
				if (!chestTile.canEdit(player)) return true;

				// Capacity is stored per owner and code, so every chest sharing both values sees
				// the same capacity.
				int capacity = ChestHelper.getCapacity(world, chestTile.getOwnerID(), chestTile.getCode());

				if (capacity < Settings.INSTANCE.chestSizeMax) // At max size?
				{
					short newValue = 0;

					for (ItemStack stack: Settings.INSTANCE.itemSCapacityUpgrade) // Check for single item upgrades
					{
						if (Function.areItemStacksEqual(currentItem, stack))
						{
							newValue = 3;
							break;
						}
					}

					// The large upgrade is tried only when no single upgrade matched and the +9
					// stays within the maximum; for example, with a maximum of 27, a capacity of
					// 18 may go to 27, but 21 may not because 30 would exceed it.
					if (newValue == 0 && capacity + 9 <= Settings.INSTANCE.chestSizeMax) // Check for large upgrades (if single upgrade not found) and that these will not exceed max size
					{
						for (ItemStack stack: Settings.INSTANCE.itemLCapacityUpgrade)
						{
							if (Function.areItemStacksEqual(currentItem, stack))
							{
								newValue = 9;
								break;
							}
						}
					}

					// The held item is consumed unless the player is in creative mode, and
					// capacity info is sent back to the player.
					if (newValue > 0) // Either size increase is found to be allowed.
					{
						ChestHelper.setCapacity(world, chestTile.getOwnerID(), chestTile.getCode(), (byte) (capacity + newValue));
						if (!player.field_71075_bZ.field_75098_d) currentItem.field_77994_a--;
						ChestInfoHelper.sendCapacityInfo(player, chestTile);
						return true;
					}
				}

				// Searches the 16 dye ore lists in order; on a match, index is the dye's position
				// and is turned into a dye color below.
				boolean found = false;
				byte index = 0;

				colorSearch: while (index < 16)
				{
					List<ItemStack> results = Function.getOres(Function.dyeNamesWB[index]);
					Iterator iterator = results.iterator();

					while (iterator.hasNext())
					{
						ItemStack check = (ItemStack) iterator.next();
						if (OreDictionary.itemMatches(currentItem, check, true))
						{
							found = true;
							break colorSearch;
						}
					}

					index++;
				}

				// When nothing matched, found is false, so the color conversion is skipped even
				// though index has reached 16; the dye is consumed only when doColorRing reports
				// success.
				if (found && chestTile.doColorRing(EnumDyeColor.func_176764_b(index), player))
				{
					if (!player.field_71075_bZ.field_75098_d) currentItem.field_77994_a--;
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Returns -1 for players who cannot edit the chest, or when no tile exists; removedByPlayer
	 * checks for this value to refuse removal.
	 */
	@Override
	public float func_180647_a(IBlockState state, EntityPlayer player, World world, BlockPos pos)
	{
		TileEntityEnderLink tile = this.getTile(world, pos);
		return tile == null || !tile.canEdit(player) ? -1F : super.func_180647_a(state, player, world, pos);
	}

	@Override
	public boolean removedByPlayer(IBlockState state, World world, BlockPos pos, EntityPlayer player, boolean willHarvest)
	{
		if (this.func_180647_a(state, player, world, pos) == -1F) return false;
		// When harvesting, the block is left in place so the tile is still there when drops are
		// gathered; the harvest method below removes it afterwards.
		return willHarvest || super.removedByPlayer(state, world, pos, player, false);
	}

	@Override
	public void func_180657_a(World world, EntityPlayer player, BlockPos pos, IBlockState state, TileEntity tile, ItemStack stack)
	{
		super.func_180657_a(world, player, pos, state, tile, stack);
		// Removal happens only after the parent harvest has collected the drops from the
		// still-present tile.
		super.removedByPlayer(state, world, pos, player, true);
	}

	@Override
	public List<ItemStack> getDrops(IBlockAccess world, BlockPos pos, IBlockState state, int fortune)
	{
		List<ItemStack> ret = new ArrayList<ItemStack>();
		TileEntityEnderLink tile = this.getTile(world, pos);

		if (tile != null)
		{
			// A sneaking harvester receives an ownerless chest holding only the code, plus the
			// personal item as a separate stack; otherwise a single stack keeps the code, owner
			// and personal item.
			if (this.harvesters.get() != null && this.harvesters.get().func_70093_af())
			{
				ret.add(StackHelper.create(Item.func_150898_a(this), tile.getCode(), null));
				ItemStack personal = tile.getPersonalItem();
				if (personal != null) ret.add(personal);
			}
			else ret.add(StackHelper.create(Item.func_150898_a(this), tile.getCode(), tile.getOwnerID(), tile.getPersonalItem()));
		}
		else ret.add(new ItemStack(this));

		return ret;
	}

	@Override
	public int func_180651_a(IBlockState state)
	{
		return 0;
	}

	@Override
	public ItemStack getPickBlock(IBlockState state, RayTraceResult target, World world, BlockPos pos, EntityPlayer player)
	{
		TileEntityEnderLink tile = this.getTile(world, pos);
		// The owner is kept only when the tile's owner ID matches the player's UUID string,
		// ignoring case; anyone else gets a stack with just the code.
		return tile != null ? (player != null && tile.getOwnerID().equalsIgnoreCase(player.func_110124_au().toString()) ? StackHelper.create(Item.func_150898_a(this), tile.getCode(), tile.getOwnerID(), tile.getPersonalItem()) : StackHelper.create(Item.func_150898_a(this), tile.getCode(), null)) : new ItemStack(this);
	}

	/**
	 * Returns a ring box only while a ray trace is in progress and tracePart is in range; for
	 * example, tracePart 2 gives heights 0.65625 to 0.71875 across the size span. Anything else
	 * gets the closed box.
	 */
	private AxisAlignedBB getTraceBox(IBlockAccess world, BlockPos pos, IBlockState state)
	{
		TileEntityEnderLink tile = this.getTile(world, pos);

		if (tile != null && tile.rayTracing && tile.tracePart >= 1 && tile.tracePart <= 4)
		{
			int index = tile.tracePart - 1;
			return new AxisAlignedBB(this.size[0], this.ring[index][0], this.size[0], this.size[1], this.ring[index][1], this.size[1]);
		}

		return this.getBounds(state);
	}

	@Override
	public RayTraceResult func_180636_a(IBlockState state, World world, BlockPos pos, Vec3d startVec, Vec3d endVec)
	{
		this.getBounds(state);
		// The ordinary hit is computed first and returned unchanged when no ring is the nearest
		// hit.
		RayTraceResult original = super.func_180636_a(state, world, pos, startVec, endVec);
		TileEntityEnderLink tile = this.getTile(world, pos);

		if (tile != null)
		{
			RayTraceResult areaHit = null;
			tile.rayTracing = true;
			// Starting bound for the nearest hit; a hit whose measured distance is 100 or more is
			// never chosen.
			double hitDist = 100F;

			for (byte codeBand = 0; codeBand < 4; codeBand++)
			{
				// Band 0 fails the tracePart range check in getTraceBox and so tests the whole
				// closed box; bands 1 to 3 test the rings.
				tile.tracePart = codeBand;
				RayTraceResult ringHit = this.func_185503_a(pos, startVec, endVec, this.getTraceBox(world, pos, state));

				if (ringHit != null)
				{
					ringHit.subHit = codeBand;
					double ringDist = ringHit.field_72307_f.func_72436_e(startVec);
					if (ringDist < hitDist)
					{
						hitDist = ringDist;
						areaHit = ringHit;
					}
				}
			}

			// A ring wins only if it is nearer than the body; tracePart and rayTracing stay set so
			// the selection box then outlines that ring.
			if (areaHit != null && areaHit.subHit > 0)
			{
				tile.tracePart = areaHit.subHit;
				return areaHit;
			}

			// Reset so that later selection-box queries fall back to the closed box.
			tile.rayTracing = false;
		}

		return original;
	}

	@SideOnly(Side.CLIENT)
	@Override
	public BlockRenderLayer func_180664_k()
	{
		return BlockRenderLayer.CUTOUT;
	}

	@SideOnly(Side.CLIENT)
	@Override
	public int getColorFor(Data data, int index)
	{
		// Tint indices 1 to 3 read code characters 0 to 2 as hex digits; for example, code "a3f"
		// at index 1 reads 'a', which is 10, giving colorValues[10]. Other indices render white.
		if (index > 0 && index < 4 && data.world != null && data.pos != null)
		{
			TileEntityEnderLink tile = this.getTile(data.world, data.pos);
			if (tile != null)
			{
				int value = MathHelper.func_76125_a(Integer.parseInt("" + tile.getCode().charAt(index - 1), 16), 0, 16);
				return Settings.INSTANCE.colorValues[value];
			}
		}

		return 0xFFFFFF;
	}

	@SideOnly(Side.CLIENT)
	@Override
	public void func_180655_c(IBlockState state, World world, BlockPos pos, Random rand)
	{
		TileEntityEnderLink tile = this.getTile(world, pos);
		// Particles appear only while the tile reports the chest as open.
		if (tile == null || !tile.isOpen()) return;

		for (int particle = 0; particle < 3; particle++)
		{
			// shift is -1 or +1, so x and z move 0.25 in the same direction, placing each particle
			// on one diagonal of the block; its sideways motion also follows that sign.
			double shift = ((double) rand.nextInt(2) * 2D) - 1D;
			double xCoord = pos.func_177958_n() + 0.5D + (0.25D * shift);
			// Height falls between 0.5 and 1.5 above the block's base.
			double yCoord = pos.func_177956_o() + rand.nextDouble() + 0.5D;
			double zCoord = pos.func_177952_p() + 0.5D + (0.25D * shift);
			double xOffset = rand.nextDouble() * shift;
			double yOffset = (rand.nextDouble() - 0.5D) * 0.125D;
			double zOffset = rand.nextDouble() * shift;
			world.func_175688_a(EnumParticleTypes.PORTAL, xCoord, yCoord, zCoord, xOffset, yOffset, zOffset, new int[0]);
		}
	}

	@Override
	public BlockStateContainer func_180661_e()
	{
		return this.createBlockState();
	}
}
