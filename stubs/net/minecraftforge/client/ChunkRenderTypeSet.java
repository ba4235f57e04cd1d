// Stand-in for Forge's ChunkRenderTypeSet: the set of chunk layers a model draws in, in layer order.
package net.minecraftforge.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.renderer.RenderType;

public final class ChunkRenderTypeSet implements Iterable<RenderType>
{
	private final List<RenderType> types;

	private ChunkRenderTypeSet(List<RenderType> types)
	{
		this.types = types;
	}

	public static ChunkRenderTypeSet of(RenderType... types)
	{
		List<RenderType> list = new ArrayList<>();
		// Types outside the chunk layers are silently dropped here, whereas Forge throws for them.
		for (RenderType layer : RenderType.m_110506_())
			for (RenderType type : types)
				if (type == layer && !list.contains(layer)) list.add(layer);
		return new ChunkRenderTypeSet(List.copyOf(list));
	}

	public boolean contains(RenderType type)
	{
		return types.contains(type);
	}

	@Override
	public Iterator<RenderType> iterator()
	{
		return types.iterator();
	}
}
