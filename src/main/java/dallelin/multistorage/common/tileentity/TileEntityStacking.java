/*
 * Runs a stacking storage block whose inventory and lid animation span up to three stacked tiles.
 * Each inventory access rebuilds a combined inventory from the world: the block state decides
 * whether this tile is a single, top, middle or bottom layer, and the neighbouring stacking tiles'
 * inventories are wrapped top to bottom in an InventoryStacking. A single layer gets an
 * InventoryLoopBack around its own inventory. The player count arrives as block event 1, and the
 * animation state machine is moved between closed, opening, open and closing, with clickTime
 * recording when each transition starts.
 */
package dallelin.multistorage.common.tileentity;

import com.google.common.collect.ImmutableMap;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.client.model.animation.Animation;
import net.minecraftforge.common.animation.Event;
import net.minecraftforge.common.animation.TimeValues;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.model.animation.CapabilityAnimation;
import net.minecraftforge.common.model.animation.IAnimationStateMachine;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.wrapper.InvWrapper;

import dallelin.multistorage.MultiStorage;
import dallelin.multistorage.common.block.BlockStorageType;
import dallelin.multistorage.common.block.BlockStorageType.EnumType;
import dallelin.multistorage.common.inventory.InventoryLoopBack;
import dallelin.multistorage.common.inventory.InventoryStacking;

public class TileEntityStacking extends TileEntityStorageBase
{
	private int numPlayersUsing;
	
	private final IAnimationStateMachine asm;
	/**
	 * Shared with the state machine as its click_time variable, so setting it right before a
	 * transition sets when that animation starts; it begins at negative infinity.
	 */
	private final TimeValues.VariableValue clickTime = new TimeValues.VariableValue(Float.NEGATIVE_INFINITY);
	
	public TileEntityStacking()
	{
		this.asm = MultiStorage.proxy.load(new ResourceLocation("multistorage", "armatures/asm_stacking.json"),
				ImmutableMap.of(
						"cycle_length", new TimeValues.VariableValue(2.0F),
						"click_time", this.clickTime
				)
		);
	}
	
	@Override
	public boolean func_145842_c(int id, int value)
	{
		// Event 1 carries the new player count: going from zero to some opens the lid, going from
		// some to zero closes it. The old count has to be compared before it is overwritten.
		if (id == 1)
		{
			if (this.numPlayersUsing < 1 && value > 0)
				animateOpen();
			else if (this.numPlayersUsing > 0 && value < 1)
				animateClose();
			
			this.numPlayersUsing = value;
			return true;
		}
		return super.func_145842_c(id, value);
	}
	
	@Override
	public boolean hasCapability(Capability<?> capability, EnumFacing facing)
	{
		return capability == CapabilityAnimation.ANIMATION_CAPABILITY || super.hasCapability(capability, facing);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> T getCapability(Capability<T> capability, EnumFacing facing)
	{
		// The item handler wraps a freshly built multi-block inventory on each call, so it sees
		// the stack as it is at that moment.
		if (capability == CapabilityAnimation.ANIMATION_CAPABILITY)
			return (T)CapabilityAnimation.ANIMATION_CAPABILITY.cast(this.asm);
		else if (capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY)
			return (T)new InvWrapper(getMultiBlockInventory());
		else
			return super.getCapability(capability, facing);
	}
	
	public void handleEvents(Iterable<Event> pastEvents)
	{
		for (Event event : pastEvents)
		{
			// If the machine reports that it has finished opening after every player has already
			// left, the lid is closed straight away so it does not stay open.
			if (event.event().equals("status:open") && this.numPlayersUsing < 1)
				animateClose();
		}
	}
	
	private void animateOpen()
	{
		// The state check makes repeat calls harmless: a second open while opening or open does
		// nothing. The null checks cover a state machine that failed to load.
		if (this.asm != null && this.asm.currentState().equals("closed"))
		{
			float time = Animation.getWorldTime(this.func_145831_w(), Animation.getPartialTickTime());
			this.clickTime.setValue(time);
			this.asm.transition("opening");
		}
	}
	
	private void animateClose()
	{
		if (this.numPlayersUsing < 1 && this.asm != null && this.asm.currentState().equals("open"))
		{
			this.clickTime.setValue(Animation.getWorldTime(this.func_145831_w(), Animation.getPartialTickTime()));
			this.asm.transition("closing");
		}
	}
	
	@Override
	public int getChestSize()
	{
		return 27;
	}
	
	@Override
	public void onContainerOpen(EntityPlayer player)
	{
		super.onContainerOpen(player);
		if (!player.func_175149_v())
		{
			// The base handling runs first, then the world is updated for this block before the
			// animation starts; spectators skip both steps.
			this.func_145831_w().func_175685_c(this.func_174877_v(), this.func_145838_q());
			animateOpen();
		}
	}
	
	@Override
	public void onContainerClosed(EntityPlayer player)
	{
		super.onContainerClosed(player);
		if (!player.func_175149_v())
		{
			this.func_145831_w().func_175685_c(this.func_174877_v(), this.func_145838_q());
			animateClose();
		}
	}
	
	@Override
	public int func_70302_i_()
	{
		/*
		 * getMultiBlockInventory will never return null, but might create an
		 * InventoryLoopBack for the single-layer stacking case.
		 */
		return getMultiBlockInventory().func_70302_i_();
	}
	
	@Override
	public ItemStack func_70301_a(int slotId)
	{
		return getMultiBlockInventory().func_70301_a(slotId);
	}
	
	@Override
	public ItemStack func_70298_a(int slotId, int amount)
	{
		return getMultiBlockInventory().func_70298_a(slotId, amount);
	}
	
	@Override
	public ItemStack func_70304_b(int slotId)
	{
		return getMultiBlockInventory().func_70304_b(slotId);
	}
	
	@Override
	public void func_70299_a(int slotId, ItemStack stack)
	{
		getMultiBlockInventory().func_70299_a(slotId, stack);
	}
	
	@Override
	public boolean func_70300_a(EntityPlayer entityPlayer)
	{
		return getMultiBlockInventory().func_70300_a(entityPlayer);
	}
	
	@Override
	public void func_174889_b(EntityPlayer player)
	{
		getMultiBlockInventory().func_174889_b(player);
	}
	
	@Override
	public void func_174886_c(EntityPlayer player)
	{
		getMultiBlockInventory().func_174886_c(player);
	}
	
	/**
	 * Returns the inventory associated with this multi-block, or the
	 * single-layer inventory if necessary. In other words, the inventory
	 * returned by this method will *never* be null.
	 */
	private IInventory getMultiBlockInventory()
	{
		// The layer is read from the live block state on every call, so the result follows blocks
		// placed or removed since the last call.
		IBlockState state = this.func_145831_w().func_180495_p(this.func_174877_v());
		BlockStorageType.EnumType type = BlockStorageType.getEnumType(state);
		
		if (type != EnumType.STACKABLE_SINGLE)
		{
			// Get the inventories for each layer of the multi-block cabinet.
			IInventory[] inventories = new IInventory[3];
			// Index 0 is the top layer and index 2 the bottom. Any layer without a stacking tile
			// is null.
			if (type == EnumType.STACKABLE_MIDDLE)
			{
				inventories[0] = getInventory(this.func_174877_v().func_177984_a());
				inventories[1] = this.inventory;
				inventories[2] = getInventory(this.func_174877_v().func_177977_b());
			}
			else if (type == EnumType.STACKABLE_TOP)
			{
				inventories[0] = this.inventory;
				inventories[1] = getInventory(this.func_174877_v().func_177977_b());
				
				// A top block reaches two blocks down only when the block directly below is a
				// middle layer. In a two-high stack the top tile therefore builds this, below,
				// null, and the bottom tile builds null, above, this.
				inventories[2] = BlockStorageType.getEnumType(this.func_145831_w()
						.func_180495_p(this.func_174877_v().func_177977_b())) == EnumType.STACKABLE_MIDDLE
					? getInventory(this.func_174877_v().func_177979_c(2)) : null;
			}
			else if (type == EnumType.STACKABLE_BOTTOM)
			{
				inventories[0] = BlockStorageType.getEnumType(this.func_145831_w()
						.func_180495_p(this.func_174877_v().func_177984_a())) == EnumType.STACKABLE_MIDDLE
					? getInventory(this.func_174877_v().func_177981_b(2)) : null;
				
				inventories[1] = getInventory(this.func_174877_v().func_177984_a());
				inventories[2] = this.inventory;
			}
			
			return new InventoryStacking(inventories[0], inventories[1], inventories[2]);
		}
		else
		{
			return new InventoryLoopBack(this.inventory);
		}
	}
	
	/**
	 * Return the inventory for the stacking tile entity at the specified position,
	 * or null if the tile entity is not present or isn't of a correct type.
	 */
	private IInventory getInventory(BlockPos pos)
	{
		TileEntity tile = this.func_145831_w().func_175625_s(pos);
		return tile instanceof TileEntityStacking ? ((TileEntityStacking)tile).inventory : null;
	}
	
	/**
	 * Returns an inventory with proxied access to each of the three tile entities'
	 * inventories. If one of the entities is missing or is not a stacking,
	 * null is passed for that section.
	 */
	public static IInventory getMultiBlockInventory(TileEntity top, TileEntity middle, TileEntity bottom)
	{
		return new InventoryStacking(getInventory(top), getInventory(middle), getInventory(bottom));
	}
	
	/**
	 * Returns the inventory for the stacking tile entity, or null if the provided
	 * entity is not a stacking.
	 */
	private static IInventory getInventory(TileEntity tile)
	{
		return tile instanceof TileEntityStacking ? ((TileEntityStacking)tile).inventory : null;
	}
}
