/*
 * A block base that carries two extra state properties, WATERLOGGED and
 * BlockLightingHelper.LIGHTING, and keeps them in step with its block entity. The constructor sets
 * their defaults to false and UNKNOWEN, and on the client it registers the block with
 * RenderRegistry.COLORIZE. On placement, WATERLOGGED comes from the fluid at the target position,
 * and lighting comes from the placed item when TileHelper knows its translucency. If lighting is
 * still UNKNOWEN, a later m_6861_ call fills it in through updateLighting from the tile's texture.
 * That write happens only on a non-client level and only when the packed value changes. Light
 * passing and the fluid state are read back from these same properties.
 */
package dallelin.multistorage.common.block;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

import dallelin.core.common.BlockLightingHelper;
import dallelin.core.common.Function;
import dallelin.core.common.IColored;
import dallelin.multistorage.client.render.RenderRegistry;
import dallelin.multistorage.common.misc.TileHelper;
import dallelin.multistorage.common.tileentity.ITexturedTile;

public abstract class BlockTexturedBase extends BaseEntityBlock implements IColored, SimpleWaterloggedBlock
{
	/**
	 * A shared builder for subclasses. Light level is computed per state by
	 * BlockLightingHelper::getLightValue, and the three lambdas always return false whatever
	 * state, position or direction they are given.
	 */
	protected static Properties getDefaultSettings()
	{
		return BlockBehaviour.Properties
				.m_284310_()
				.m_284180_(MapColor.f_283947_)
				.m_60913_(2.5F, 10F)
				.m_60918_(SoundType.f_56742_)
				.m_60955_()
				.m_60960_((s, g, p) -> false)
				.m_60953_(BlockLightingHelper::getLightValue)
				.m_60922_((s, g, p, d) -> false);
	}

	public final static BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;

	public BlockTexturedBase(Properties settings)
	{
		super(settings);
		// UNKNOWEN is the marker m_6861_ tests to decide whether lighting still needs to be
		// derived, so a new block starts unresolved.
		m_49959_(m_49966_()
		                                         .m_61124_(WATERLOGGED, false)
		                                         .m_61124_(BlockLightingHelper.LIGHTING, BlockLightingHelper.PackedData.UNKNOWEN));
		// doLater is public and overridable, yet it is called from this constructor, so an
		// override runs before the subclass's own fields are initialised.
		doLater();
	}

	public void doLater()
	{
		// The supplier-of-runnable form means the inner lambda, and with it RenderRegistry, is
		// only reached when running on Dist.CLIENT.
		DistExecutor.runWhenOn(Dist.CLIENT, () -> () -> RenderRegistry.COLORIZE.add(this));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder)
	{
		super.m_7926_(builder);
		// A subclass that adds properties must call super here, or its states lack the two
		// properties that the constructor and the lookups below read.
		builder.m_61104_(WATERLOGGED, BlockLightingHelper.LIGHTING);
	}

	@Override
	public boolean m_8133_(BlockState state, Level worldIn, BlockPos pos, int id, int param)
	{
		// The super result is discarded, and the answer comes only from the block entity at pos.
		// It is false when no entity is there.
		super.m_8133_(state, worldIn, pos, id, param);
		BlockEntity tileentity = worldIn.m_7702_(pos);
		return tileentity == null ? false : tileentity.m_7531_(id, param);
	}

	@Override
	public FluidState m_5888_(BlockState state)
	{
		// The fluid reported depends only on WATERLOGGED: when it is true, the result is f_76193_
		// built with m_76068_(false); otherwise super decides.
		return state.m_61143_(WATERLOGGED) ? Fluids.f_76193_.m_76068_(false) : super.m_5888_(state);
	}

	@Override
	public BlockState m_5573_(BlockPlaceContext context)
	{
		BlockState state = super.m_5573_(context);

		// A null from super passes through unchanged, so no property is set on a placement that
		// super rejected.
		if (state != null)
		{
			FluidState fluidstate = context.m_43725_().m_6425_(context.m_8083_());
			// WATERLOGGED is true only when the fluid type at the target position is exactly
			// f_76193_.
			state = state.m_61124_(WATERLOGGED, fluidstate.m_76152_() == Fluids.f_76193_);

			Optional<Boolean> translucent = TileHelper.isTranslucent(context.m_43722_());

			// An empty Optional leaves lighting as super set it, so it is resolved later through
			// m_6861_ and updateLighting.
			if (translucent.isPresent())
			{
				state = BlockLightingHelper.setLighting(state, TileHelper.getLightValue(context.m_43722_()), translucent.get());
			}
		}

		return state;
	}

	@Override
	public BlockState m_7417_(BlockState stateIn, Direction facing, BlockState facingState, LevelAccessor worldIn, BlockPos currentPos, BlockPos facingPos)
	{
		// For a WATERLOGGED state, currentPos, f_76193_ and its m_6718_ value go to
		// worldIn.m_186469_ before the usual neighbour handling in super.
		if (stateIn.m_61143_(WATERLOGGED)) worldIn.m_186469_(currentPos, Fluids.f_76193_, Fluids.f_76193_.m_6718_(worldIn));
		return super.m_7417_(stateIn, facing, facingState, worldIn, currentPos, facingPos);
	}

	@Override
	public void m_6861_(BlockState state, Level worldIn, BlockPos pos, Block blockIn, BlockPos fromPos, boolean isMoving)
	{
		super.m_6861_(state, worldIn, pos, blockIn, fromPos, isMoving);

		// Lighting not yet resolved, derive it from the tile's texture
		if (state.m_61143_(BlockLightingHelper.LIGHTING) == BlockLightingHelper.PackedData.UNKNOWEN)
		{
			BlockEntity tile = worldIn.m_7702_(pos);
			// If there is no entity, or the entity is not an ITexturedTile, nothing happens.
			if (tile instanceof ITexturedTile) updateLighting(state, worldIn, pos, (ITexturedTile) tile);
		}
	}

	public static void updateLighting(BlockState state, Level world, BlockPos pos, ITexturedTile tile)
	{
		// Nothing happens for a null world or tile, or when world.m_5776_() is true.
		if (world != null && !world.m_5776_() && tile != null)
		{
			BlockLightingHelper.PackedData current = state.m_61143_(BlockLightingHelper.LIGHTING);
			Optional<Boolean> translucent = TileHelper.isTranslucent(tile);

			if (translucent.isPresent())
			{
				state = BlockLightingHelper.setLighting(state, TileHelper.getLightValue(tile), translucent.get());
				// The new packed value is compared with the old one, so a repeated call with an
				// unchanged texture writes no block. Going from UNKNOWEN to a resolved value
				// triggers exactly one Function.setBlock call.
				if (state.m_61143_(BlockLightingHelper.LIGHTING) != current) Function.setBlock(world, pos, state, true);
			}
		}
	}

	@Override
	public boolean m_7420_(BlockState state, BlockGetter reader, BlockPos pos)
	{
		// Light passing through depends only on the packed LIGHTING value, not on the reader or
		// position.
		return BlockLightingHelper.doesLightPassThrough(state);
	}

	@Override @SuppressWarnings("deprecation")
	public RenderShape m_7514_(BlockState state)
	{
		// This replaces BaseEntityBlock's render shape, so the block is drawn from its model.
		return RenderShape.MODEL;
	}
}
