/*
 * Defines a wooden storage block whose only variant, SKID, carries a TileEntityIngotStorage
 * rendered as an OBJ model, with the variant stored in metadata. The extended state takes the
 * model groups and transform from the tile, or falls back to every group facing north when the
 * tile is missing or of another type. Any state whose variant cannot be read is treated as SKID.
 */
package dallelin.multistorage.common.block;

import com.google.common.collect.Lists;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockState;
import net.minecraft.block.state.IBlockState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.BlockPos;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.IStringSerializable;
import net.minecraft.util.MathHelper;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.client.model.TRSRTransformation;
import net.minecraftforge.client.model.obj.OBJModel;
import net.minecraftforge.common.property.ExtendedBlockState;
import net.minecraftforge.common.property.IExtendedBlockState;
import net.minecraftforge.common.property.IUnlistedProperty;

import dallelin.core.common.tileentity.TileEntityBase;
import dallelin.multistorage.MultiStorage;
import dallelin.multistorage.Values;
import dallelin.multistorage.common.tileentity.TileEntityIngotStorage;

public class BlockStorage extends Block
{
	/**
	 * Stored in metadata through EnumType's value and rebuilt from it with byValue.
	 */
	public static final PropertyEnum<EnumType> VARIANT = PropertyEnum.func_177709_a("variant", EnumType.class);

	/**
	 * Sets wood material, the mod's creative tab, fixed strength values, zero light opacity and
	 * the piston step sound.
	 */
	public BlockStorage()
	{
		super(Material.wood);
		this.func_149647_a(Values.tabMultiStorage);
		this.func_149711_c(1.25F);
		this.func_149752_b(7F);
		this.func_149713_g(0);
		this.setStepSound(soundTypePiston);
	}

	@Override
	protected BlockState createBlockState()
	{
		// The OBJ property is unlisted because it carries per-position model groups and a
		// transform that metadata cannot represent.
		return new ExtendedBlockState(this, new IProperty[] { VARIANT }, new IUnlistedProperty[] { OBJModel.OBJProperty.instance });
	}

	@Override
	public IBlockState func_176203_a(int meta)
	{
		// byValue clamps the metadata, so out-of-range values never index past the lookup table.
		return this.func_176223_P().func_177226_a(VARIANT, EnumType.byValue(meta));
	}

	@Override
	public int func_176201_c(IBlockState state)
	{
		return getEnumType(state).getValue();
	}

	@Override
	public IBlockState getExtendedState(IBlockState state, IBlockAccess world, BlockPos pos)
	{
		EnumType type = getEnumType(state);

		// Only SKID supplies model data; any other variant keeps the plain state.
		if (type == EnumType.SKID)
		{
			TileEntity tile = world.getTileEntity(pos);
			OBJModel.OBJState newState;

			if (tile instanceof TileEntityIngotStorage && state.func_177230_c() == this)
			{
				// getTransform is reached through TileEntityBase, while the groups come from the
				// ingot-storage tile itself.
				newState = new OBJModel.OBJState(((TileEntityIngotStorage) tile).getGroup(), true, ((TileEntityBase) (TileEntityIngotStorage) tile).getTransform());
			}
			else
			{
				newState = new OBJModel.OBJState(Lists.newArrayList(new String[] { "OBJModel.Group.All.Key" }), true, new TRSRTransformation(TRSRTransformation.getMatrix(EnumFacing.NORTH)));
			}

			// The cast holds because createBlockState builds an ExtendedBlockState.
			return ((IExtendedBlockState) state).withProperty(OBJModel.OBJProperty.instance, newState);
		}

		return state;
	}

	@Override
	public boolean hasTileEntity(IBlockState state)
	{
		EnumType type = getEnumType(state);
		// A tile exists only for SKID, matching createTileEntity below.
		return type == EnumType.SKID;
	}

	@Override
	public TileEntity createTileEntity(World world, IBlockState state)
	{
		EnumType type = getEnumType(state);
		return type == EnumType.SKID ? new TileEntityIngotStorage() : null;
	}

	@Override
	public boolean isOpaqueCube()
	{
		return false;
	}

	/**
	 * Read failures are logged through errorPropertyNotFound and fall back to SKID instead of
	 * throwing.
	 */
	public static EnumType getEnumType(IBlockState state)
	{
		EnumType type;

		try
		{
			type = (EnumType) state.func_177229_b(VARIANT);
		}
		catch (Exception e)
		{
			type = EnumType.SKID;
			MultiStorage.errorPropertyNotFound("BlockStorage.VARIANT", "WALL_NORMAL", state.toString());
		}

		return type;
	}

	public static enum EnumType implements IStringSerializable
	{
		SKID(0);

		private static final EnumType[] array;

		static
		{
			// Table sized to the 16 possible metadata values; the first constant declared for a
			// value claims its slot.
			array = new EnumType[16];

			for (EnumType value: values())
			{
				if (array[value.getValue()] == null) array[value.getValue()] = value;
			}
		}

		private final byte value;

		private EnumType(int value)
		{
			this.value = (byte) value;
		}

		public byte getValue()
		{
			return this.value;
		}

		public static EnumType byValue(int value)
		{
			// For example, a value of -3 clamps to slot 0, which holds SKID, and an empty slot
			// also yields SKID.
			EnumType type = array[MathHelper.clamp_int(value, 0, array.length - 1)];
			return type == null ? SKID : type;
		}

		@Override
		public String func_176610_l()
		{
			// The property name written for each variant is its lower-cased constant name.
			return this.toString();
		}

		@Override
		public String toString()
		{
			return this.name().toLowerCase();
		}
	}
}
