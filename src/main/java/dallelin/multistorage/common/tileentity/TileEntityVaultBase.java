/*
 * Tracks, for one vault wall block, the positions of the doors it belongs to, and saves them as an
 * NBT list of compounds with x, y and z coordinates. The wall counts as active while any door is
 * recorded and as shared by several vaults when more than one is. When a wall is poured,
 * neighbouring vault blocks of a given type are replaced by the block for their base type.
 */
package dallelin.multistorage.common.tileentity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.item.EnumDyeColor;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;

import dallelin.core.common.Function;
import dallelin.core.common.tileentity.TileEntityBase;
import dallelin.multistorage.Values;
import dallelin.multistorage.common.block.BlockVault;
import dallelin.multistorage.common.block.BlockVault.EnumType;

public class TileEntityVaultBase extends TileEntityBase implements IVaultWall
{
	/**
	 * Held without duplicates by addDoor; getDoorList hands out this same list and setDoorList
	 * stores the given list itself, so changes through either affect this wall.
	 */
	private List<BlockPos> doorList = new ArrayList<BlockPos>();
	
	public TileEntityVaultBase() {}
	
	protected NBTTagCompound toNBT(BlockPos pos)
	{
		NBTTagCompound tag = new NBTTagCompound();
		tag.func_74768_a("xCoord",pos.func_177958_n());
		tag.func_74768_a("yCoord",pos.func_177956_o());
		tag.func_74768_a("zCoord",pos.func_177952_p());
		return tag;
	}
	
	protected BlockPos fromNBT(NBTTagCompound tag)
	{
		return new BlockPos(tag.func_74762_e("xCoord"),tag.func_74762_e("yCoord"),tag.func_74762_e("zCoord"));
	}
	
	@Override
	protected void buildNBT(NBTTagCompound nbtTag)
	{
		NBTTagList nbtDoorList = new NBTTagList();
		
		for (BlockPos pos : doorList)
			nbtDoorList.func_74742_a(toNBT(pos));
		
		nbtTag.func_74782_a("doors", nbtDoorList);
	}
	
	@Override
	protected void processNBT(NBTTagCompound nbtTag)
	{
		doorList.clear();
		// The list is cleared first so that loading into an existing tile does not append to old
		// entries; type 10 selects compound entries, each turned back into a position by fromNBT.
		NBTTagList nbtDoorList = nbtTag.func_150295_c("doors", 10);
		
		for (int entry = 0; entry < nbtDoorList.func_74745_c(); entry++)
			doorList.add(fromNBT(nbtDoorList.func_150305_b(entry)));
	}
	
	List<BlockPos> getDoorList()
	{
		return doorList;
	}
	
	void setDoorList(List<BlockPos> doorList)
	{
		this.doorList = doorList;
	}
	
	@Override
	public IBlockState getActualState(IBlockState state)
	{
		return state;
	}
	
	@Override
	public void wallPoured(EnumType type, ItemStack base)
	{
		// Only for a base stack whose func_77952_i value exceeds 20 are the six neighbours
		// checked. A neighbouring vault block whose type value is 14 is replaced by the vault
		// block for the type named by its base value.
		if (base.func_77952_i() > 20)
			for (EnumFacing facing : EnumFacing.values())
			{
				BlockPos sPos = this.func_174877_v().func_177972_a(facing);
				IBlockState sState = this.func_145831_w().func_180495_p(sPos);
				Block sBlock = sState.func_177230_c();
				// The neighbour's actual state is used, so the type check sees state derived from
				// the world and not only what is stored in the block.
				sState = sBlock.func_176221_a(sState, this.func_145831_w(), sPos);
				
				if (sBlock instanceof BlockVault)
				{
					EnumType baseType = BlockVault.getEnumType(sState);
					
					if (baseType.getValue() == 14)
						Function.setBlock(this.func_145831_w(), sPos, Values.blockVault.func_176203_a(EnumType.byValue(baseType.getBaseValue()).getValue()), true);
				}
			}
	}
	
	@Override
	public boolean isActive()
	{
		return !doorList.isEmpty();
	}
	
	@Override
	public boolean containsDoor(BlockPos pos)
	{
		return doorList.contains(pos);
	}
	
	@Override
	public void addDoor(BlockPos pos)
	{
		if (!this.containsDoor(pos))
			doorList.add(pos);
	}
	
	@Override
	public void removeDoor(BlockPos pos)
	{
		if (this.containsDoor(pos))
			doorList.remove(pos);
	}
	
	@Override
	public boolean recolor(EnumFacing side, EnumDyeColor color)
	{
		return false;
	}
	
	public boolean isMultiVaultUse()
	{
		// True only when two or more doors are recorded; one door makes the wall active but not
		// shared.
		return doorList.size() > 1;
	}
	
	@Override
	public List<String> getExtraWailaInfo(NBTTagCompound nbtTag)
	{
		return new ArrayList<String>();
	}
}
