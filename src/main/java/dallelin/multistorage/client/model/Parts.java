/*
 * Builds, once when the class is loaded, the lists of model parts and overlay textures used by the
 * client model code. Each part is a PartData whose name becomes a multistorage model location
 * under block/. Material1 parts take the oak log texture as default and material2 parts the stone
 * one, both under the material key. The queue parts are the only ones marked with no rotations,
 * and their overlays use their own textures under the texture key.
 */
package dallelin.multistorage.client.model;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import dallelin.core.client.model.IPartData;

@OnlyIn(Dist.CLIENT)
class Parts
{
	/**
	 * Static fields are filled in declaration order when Parts is first used; none of the builders
	 * reads another list.
	 */
	static final List<ResourceLocation> QUEUE_TEXTURES = getQueueTextures();
	static final List<IPartData> JUNKBOX_MODELS = getJunkboxModels();
	static final List<IPartData> QUEUE_MODELS = getQueueModels();
	static final List<IPartData> STACKING_MODELS = getStackingModels();
	static final List<IPartData> VISUALIZER_MODELS = getVisualizerModels();

	/**
	 * The three overlay textures that the queue overlay parts below name as their defaults.
	 */
	private static List<ResourceLocation> getQueueTextures()
	{
		final List<ResourceLocation> list = new ArrayList<>();
		list.add(new ResourceLocation("multistorage", "block/queue_overlay_io1"));
		list.add(new ResourceLocation("multistorage", "block/queue_overlay_io2"));
		list.add(new ResourceLocation("multistorage", "block/queue_overlay_port"));
		return list;
	}

	private static List<IPartData> getJunkboxModels()
	{
		final List<IPartData> list = new ArrayList<>();

		// Eight parts: body and door, each in two materials, for the upper and lower halves.
		for (String type : new String[] { "upper", "lower" })
		{
			list.add(new PartData(String.format("junkbox/body_%s_material1", type), true));
			list.add(new PartData(String.format("junkbox/body_%s_material2", type), false));
			list.add(new PartData(String.format("junkbox/door_%s_material1", type), true));
			list.add(new PartData(String.format("junkbox/door_%s_material2", type), false));
		}

		return list;
	}

	private static List<IPartData> getQueueModels()
	{
		final List<IPartData> list = new ArrayList<>();
		// Five parts with no rotations, so getRotations gives NONE instead of HORIZONTALS.
		list.add(new PartData("queue/body_material1", true).noRotations());
		list.add(new PartData("queue/body_material2", false).noRotations());
		list.add(new PartData("queue/overlay_io1", "multistorage:block/queue_overlay_io1", "texture").noRotations());
		list.add(new PartData("queue/overlay_io2", "multistorage:block/queue_overlay_io2", "texture").noRotations());
		list.add(new PartData("queue/overlay_port", "multistorage:block/queue_overlay_port", "texture").noRotations());
		return list;
	}

	private static List<IPartData> getStackingModels()
	{
		final List<IPartData> list = new ArrayList<>();

		// Twenty-four parts: four stack positions times body, left door and right door, each in
		// two materials.
		for (String type : new String[] { "single", "top", "middle", "bottom" })
		{
			list.add(new PartData(String.format("stacking/body_%s_material1", type), true));
			list.add(new PartData(String.format("stacking/body_%s_material2", type), false));
			list.add(new PartData(String.format("stacking/door_left_%s_material1", type), true));
			list.add(new PartData(String.format("stacking/door_left_%s_material2", type), false));
			list.add(new PartData(String.format("stacking/door_right_%s_material1", type), true));
			list.add(new PartData(String.format("stacking/door_right_%s_material2", type), false));
		}

		return list;
	}

	private static List<IPartData> getVisualizerModels()
	{
		final List<IPartData> list = new ArrayList<>();

		// Twelve parts, one pair per face, e.g. visualizer/north_material1 and
		// visualizer/north_material2, matching the names ModelVisualizer formats from a direction.
		for (String type : new String[] { "down", "up", "north", "south", "west", "east" })
		{
			list.add(new PartData(String.format("visualizer/%s_material1", type), true));
			list.add(new PartData(String.format("visualizer/%s_material2", type), false));
		}

		return list;
	}
}
