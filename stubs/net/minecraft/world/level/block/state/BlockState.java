// Stand-in for Minecraft's BlockState: one interned combination of a block's property values; its queries go to the block.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState
{
	private final Block owner;
	private final Map<Property<?>, Comparable<?>> values;
	private final StateDefinition<Block, BlockState> definition;

	public BlockState(Block owner, Map<Property<?>, Comparable<?>> values, StateDefinition<Block, BlockState> definition)
	{
		this.owner = owner;
		this.values = values;
		this.definition = definition;
	}

	public Block m_60734_()
	{
		return owner;
	}

	/** Every property of the state with its value. */
	public Map<Property<?>, Comparable<?>> m_61148_()
	{
		return values;
	}

	public <T extends Comparable<T>> boolean m_61138_(Property<T> property)
	{
		return values.containsKey(property);
	}

	/** The property's value; throws when the state has no such property. */
	public <T extends Comparable<T>> T m_61143_(Property<T> property)
	{
		Comparable<?> value = values.get(property);
		if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
		return property.getValueClass().cast(value);
	}

	/** The interned state with this property set; throws when the state has no such property. */
	public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value)
	{
		if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
		if (!property.getPossibleValues().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
		if (values.get(property).equals(value)) return this;
		Map<Property<?>, Comparable<?>> map = new LinkedHashMap<>(values);
		map.put(property, value);
		return definition.getState(map);
	}

	public boolean m_60795_()
	{
		return owner.properties.air;
	}

	public boolean hasBlockEntity()
	{
		return owner instanceof EntityBlock;
	}

	public FluidState getFluidState()
	{
		return owner.m_5888_(this);
	}

	public boolean m_60815_()
	{
		return owner.properties.canOcclude;
	}

	public boolean m_60796_(BlockGetter level, BlockPos pos)
	{
		return owner.properties.isRedstoneConductor.test(this, level, pos);
	}

	public int getLightEmission()
	{
		return owner.properties.lightEmission.applyAsInt(this);
	}

	public VoxelShape getShape(BlockGetter level, BlockPos pos)
	{
		return m_60651_(level, pos, CollisionContext.empty());
	}

	public VoxelShape m_60651_(BlockGetter level, BlockPos pos, CollisionContext context)
	{
		return owner.m_5940_(this, level, pos, context);
	}

	public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos)
	{
		return m_60742_(level, pos, CollisionContext.empty());
	}

	public VoxelShape m_60742_(BlockGetter level, BlockPos pos, CollisionContext context)
	{
		return owner.m_5939_(this, level, pos, context);
	}

	public VoxelShape m_60820_(BlockGetter level, BlockPos pos)
	{
		return owner.m_6079_(this, level, pos);
	}

	public VoxelShape m_60816_(BlockGetter level, BlockPos pos)
	{
		return owner.m_7947_(this, level, pos);
	}

	public VoxelShape m_60768_(BlockGetter level, BlockPos pos)
	{
		return owner.m_7952_(this, level, pos);
	}

	public VoxelShape m_60771_(BlockGetter level, BlockPos pos, CollisionContext context)
	{
		return owner.m_5909_(this, level, pos, context);
	}

	public int m_60739_(BlockGetter level, BlockPos pos)
	{
		return owner.m_7753_(this, level, pos);
	}

	public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit)
	{
		return owner.m_6227_(this, level, hit.m_82425_(), player, hand, hit);
	}

	public void m_60686_(Level level, BlockPos pos, Player player)
	{
		owner.m_6256_(this, level, pos, player);
	}

	public void m_60690_(Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving)
	{
		owner.m_6861_(this, level, pos, block, fromPos, isMoving);
	}

	public BlockState updateShape(Direction direction, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos)
	{
		return owner.m_7417_(this, direction, neighbour, level, pos, neighbourPos);
	}

	public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean isMoving)
	{
		owner.onPlace(this, level, pos, oldState, isMoving);
	}

	public void onRemove(Level level, BlockPos pos, BlockState newState, boolean isMoving)
	{
		owner.m_6810_(this, level, pos, newState, isMoving);
	}

	public boolean triggerEvent(Level level, BlockPos pos, int id, int param)
	{
		return owner.m_8133_(this, level, pos, id, param);
	}

	public BlockState rotate(Rotation rotation)
	{
		return owner.rotate(this, rotation);
	}

	public List<ItemStack> getDrops(LootParams.Builder builder)
	{
		return owner.m_49635_(this, builder);
	}

	/** Forge's friction hook: how slippery the block is for an entity on it (plain 0.6, as most blocks). */
	public float getFriction(LevelReader level, BlockPos pos, Entity entity)
	{
		return 0.6F;
	}

	public boolean canBeReplaced(BlockPlaceContext context)
	{
		return owner.m_6864_(this, context);
	}

	// Forge's IForgeBlockState hooks, passed on to the block

	public void onNeighborChange(LevelReader level, BlockPos pos, BlockPos neighbor)
	{
		owner.onNeighborChange(this, level, pos, neighbor);
	}

	public SoundType getSoundType(LevelReader level, BlockPos pos, Entity entity)
	{
		return owner.getSoundType(this, level, pos, entity);
	}

	public BlockState rotate(LevelAccessor level, BlockPos pos, Rotation rotation)
	{
		return owner.rotate(this, level, pos, rotation);
	}

	public float getEnchantPowerBonus(LevelReader level, BlockPos pos)
	{
		return owner.getEnchantPowerBonus(this, level, pos);
	}

	public ItemStack getCloneItemStack(HitResult target, BlockGetter level, BlockPos pos, Player player)
	{
		return owner.getCloneItemStack(this, target, level, pos, player);
	}

	public int getLightEmission(BlockGetter level, BlockPos pos)
	{
		return owner.getLightEmission(this, level, pos);
	}

	@Override
	public String toString()
	{
		StringBuilder out = new StringBuilder(owner.toString());
		if (!values.isEmpty())
		{
			out.append('[');
			// Each value is written with its own toString, where Minecraft writes the property's
			// name for the value, so an enum value whose toString differs from its serialized name
			// shows differently here.
			values.forEach((p, v) -> out.append(p.getName()).append('=').append(v).append(','));
			out.setCharAt(out.length() - 1, ']');
		}
		return out.toString();
	}
}
