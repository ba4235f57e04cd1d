/*
 * Client-only renderer that draws the "drill" group of the vault corer's OBJ model, pushed along
 * the tile's facing in proportion to its progress and spun while the tile is working.
 * getBakedModel loads and bakes the model once and caches it in fields. On every call it also
 * rebuilds objState from the tile's current drill transform. The render method attaches that state
 * to the block state, so the cached baked model is drawn with the drill group and transform of
 * this frame. All GL changes sit inside one push/pop pair.
 */
package dallelin.multistorage.client.renderer;

import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockModelRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.VertexBuffer;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3i;
import net.minecraftforge.client.model.IModel;
import net.minecraftforge.client.model.ModelLoaderRegistry;
import net.minecraftforge.common.model.TRSRTransformation;
import net.minecraftforge.common.property.IExtendedBlockState;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.opengl.GL11;

import dallelin.core.forgefixes.DummyState;
import dallelin.core.forgefixes.OBJModel;
import dallelin.multistorage.common.tileentity.TileEntityVaultCorer;

@SideOnly(Side.CLIENT)
public class RenderCorer extends TileEntitySpecialRenderer<TileEntityVaultCorer>
{
	/**
	 * The raw model and its baked form are loaded on first use and then reused for every tile.
	 */
	private IModel model;
	private IBakedModel bakedModel;
	private Minecraft mc = Minecraft.func_71410_x();
	private BlockModelRenderer renderer;
	/**
	 * Set by getBakedModel and read by the render method right after it, so the two calls must
	 * stay in that order.
	 */
	private OBJModel.OBJState objState;

	private IBakedModel getBakedModel(TRSRTransformation transformation)
	{
		if (model == null) try
		{
			model = ModelLoaderRegistry.getModel(new ResourceLocation("multistorage", "block/vaultcorer.obj"));
		}
		catch (Exception e)
		{
			// If loading fails, null is returned and model stays null, so loading is tried again
			// on the next frame.
			return null;
		}

		List<String> group = new ArrayList<String>();
		group.add("drill");
		// Rebuilt on every call, even when the baked model is cached, so the drill follows the
		// transform the tile reports now.
		objState = new OBJModel.OBJState(group, new DummyState(transformation));

		// Baked once with the identity transform; per-frame movement comes from objState, not from
		// the bake. Textures are looked up by name in the block texture atlas, and a null location
		// gives a null sprite.
		if (bakedModel == null) bakedModel = model.bake(TRSRTransformation.identity(), DefaultVertexFormats.field_176599_b, new Function<ResourceLocation, TextureAtlasSprite>()
		{
			@Nullable
			@Override
			public TextureAtlasSprite apply(@Nullable ResourceLocation input)
			{
				return input == null ? null : mc.func_147117_R().func_110572_b(input.toString());
			}
		});

		return bakedModel;
	}

	@Override
	public void func_180535_a(TileEntityVaultCorer tile, double x, double y, double z, float partialTicks, int destroyStage)
	{
		// The block model renderer is fetched once, on the first render.
		if (renderer == null) renderer = mc.func_175602_ab().func_175019_b();
		IBakedModel model = this.getBakedModel(tile.getDrillTransform());
		if (model == null || objState == null) return;

		BlockPos pos = tile.func_174877_v();
		Vec3i vec3i = tile.getFacing().func_176730_m();

		GlStateManager.func_179094_E();
		GlStateManager.func_179137_b(x, y, z);
		GlStateManager.func_179101_C();
		// Moving to the block centre makes the rotation below turn about the middle of the block.
		GlStateManager.func_179109_b(0.5F, 0.5F, 0.5F);

		if (tile.getProgress() != 0)
		{	// Offset along the facing, up to 0.4: positive progress is scaled over 800, negative over 200
			float plunge = 0.4F * (tile.getProgress() > 0 ? tile.getProgress() / 800F : -tile.getProgress() / 200F);
			// For example, progress 400 gives 0.4 × 0.5 = 0.2 and progress −100 gives 0.2 too;
			// that distance is then multiplied by each component of the facing's unit vector.
			GlStateManager.func_179109_b(plunge * vec3i.func_177958_n(), plunge * vec3i.func_177956_o(), plunge * vec3i.func_177952_p());

			if (tile.getStage() == TileEntityVaultCorer.EnumStage.WORKING)
			{
				// The angle comes from wall-clock time, not partialTicks: 1 degree every 20 ms, so
				// a full turn takes 7.2 s, around the facing axis.
				long angle = (System.currentTimeMillis() / 20) % 360L;
				GlStateManager.func_179114_b(angle, vec3i.func_177958_n(), vec3i.func_177956_o(), vec3i.func_177952_p());
			}
		}

		RenderHelper.func_74518_a();

		this.func_147499_a(TextureMap.field_110575_b);

		if (Minecraft.func_71379_u()) GlStateManager.func_179103_j(GL11.GL_SMOOTH);
		else GlStateManager.func_179103_j(GL11.GL_FLAT);

		// The block renderer is given the tile's world position, so subtracting it here leaves
		// only the camera-relative offset x, y, z.
		GlStateManager.func_179109_b(-pos.func_177958_n(), -pos.func_177956_o(), -pos.func_177952_p());

		IBlockState state = tile.func_145831_w().func_180495_p(tile.func_174877_v());
		// The cast requires an extended block state; the OBJ property makes the model draw only
		// the drill group with this frame's transform.
		state = (((IExtendedBlockState) state)).withProperty(OBJModel.OBJProperty.INSTANCE, objState);

		Tessellator tessellator = Tessellator.func_178181_a();
		VertexBuffer buffer = tessellator.func_178180_c();
		// Mode 7 is GL_QUADS, matching the block vertex format that the quads are written in.
		buffer.func_181668_a(7, DefaultVertexFormats.field_176600_a);
		renderer.func_178267_a(tile.func_145831_w(), model, state, tile.func_174877_v(), buffer, false);
		tessellator.func_78381_a();

		RenderHelper.func_74519_b();
		// Lighting is re-enabled and the matrix pushed at the start is popped, leaving GL state as
		// it was found.
		GlStateManager.func_179121_F();
	}
}
