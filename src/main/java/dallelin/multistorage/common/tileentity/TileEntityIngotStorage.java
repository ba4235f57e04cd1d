/*
 * Holds a facing, an ingot type name and an amount, saves them to NBT, and on the client turns
 * them into a model transform and a list of model group names. Both are cached on first read:
 * setAmount empties the group cache so getGroup rebuilds it, while the transform is never rebuilt
 * once made.
 */
package dallelin.multistorage.common.tileentity;

import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Matrix4f;
import javax.vecmath.Vector3f;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.model.TRSRTransformation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import dallelin.core.common.tileentity.TileEntityBase;

public class TileEntityIngotStorage extends TileEntityBase
{
	private EnumFacing facing;
	private String type;
	private short amount;
	private int color;
	
	private short maxheld = 4096;
	
	@SideOnly(Side.CLIENT)
	private TRSRTransformation transform;
	private List<String> group = new ArrayList<String>();
	
	public TileEntityIngotStorage() {}
	
	@Override
	protected void buildNBT(NBTTagCompound nbtTag)
	{
		// A missing facing is written as north, so the saved tag always carries a facing name for
		// processNBT to read.
		nbtTag.func_74778_a("facing", facing == null ? "north" : facing.func_176610_l());
		
		// Type and amount are saved only together and only for a non-empty type; on load, a tag
		// without a type leaves the current type and amount as they were.
		if (!Strings.isNullOrEmpty(type))
		{
			nbtTag.func_74778_a("type", type);
			nbtTag.func_74777_a("amount", amount);
		}
	}

	@Override
	protected void processNBT(NBTTagCompound nbtTag)
	{
		this.facing = EnumFacing.func_176739_a(nbtTag.func_74779_i("facing"));
		
		if (nbtTag.func_74764_b("type"))
		{
			this.type = nbtTag.func_74779_i("type");
			this.amount = nbtTag.func_74765_d("amount");
		}
	}
	
	public void setAmount()
	{
		// Clearing the cached model groups forces getGroup to rebuild them
		this.group.clear();
	}
	
	@SideOnly(Side.CLIENT)
	public TRSRTransformation getTransform()
	{
		if (this.transform == null)
		{
			Matrix4f matrix = new Matrix4f(TRSRTransformation.getMatrix(this.facing));
			matrix.setScale(0.5F);
			Vector3f vector3f = new Vector3f(0.5001F, 0.5001F, 0.5001F);
			matrix.setTranslation(vector3f);
			this.transform = new TRSRTransformation(matrix);
		}
		
		return this.transform;
	}
	
	public List<String> getGroup()
	{
		if (this.group.isEmpty())
		{
			this.group.add("ingots_skid");

			// The thresholds are quarters of maxheld (1024, 2048, 3072): for amount 2500 the list
			// is skid, ingots_1, ingots_2 and ingots_3, because 2500 exceeds 2048 but not 3072.
			if (this.amount > 0) this.group.add("ingots_1");
			if (this.amount > this.maxheld / 4) this.group.add("ingots_2");
			if (this.amount > this.maxheld / 2) this.group.add("ingots_3");
			if (this.amount > (this.maxheld / 4) * 3) this.group.add("ingots_4");
		}
		
		return this.group;
	}
}
