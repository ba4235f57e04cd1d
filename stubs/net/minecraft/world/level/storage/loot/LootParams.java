// Stand-in for Minecraft's LootParams: the values a loot table is rolled with; the builder also rolls a block's plain loot table.
package net.minecraft.world.level.storage.loot;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraftforge.registries.ForgeRegistries;

public class LootParams
{
	public static class Builder
	{
		private final Map<LootContextParam<?>, Object> params = new HashMap<>();

		public Builder(ServerLevel level)
		{
		}

		public <T> Builder withParameter(LootContextParam<T> param, T value)
		{
			params.put(param, value);
			return this;
		}

		/** The value, or null when not given. */
		@SuppressWarnings("unchecked")
		public <T> T m_287159_(LootContextParam<T> param)
		{
			return (T) params.get(param);
		}

		/**
		 * Rolls the block's loot table, data/<ns>/loot_tables/blocks/<name>.json on the class path:
		 * each pool gives its rolls of each item entry, one item a roll; conditions and functions
		 * are not modelled. No table, no drops.
		 */
		public List<ItemStack> dropsOf(Block block)
		{
			List<ItemStack> drops = new ArrayList<>();
			ResourceLocation key = ForgeRegistries.BLOCKS.getKey(block);
			if (key == null) return drops;
			String[] id = key.toString().split(":", 2);
			String path = "/data/" + id[0] + "/loot_tables/blocks/" + id[1] + ".json";

			try (InputStream in = LootParams.class.getResourceAsStream(path))
			{
				if (in == null) return drops;
				JsonObject table = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
				if (!table.has("pools")) return drops;
				for (JsonElement poolElement : table.getAsJsonArray("pools"))
				{
					JsonObject pool = poolElement.getAsJsonObject();
					int rolls = pool.has("rolls") && pool.get("rolls").isJsonPrimitive() ? pool.get("rolls").getAsInt() : 1;
					for (JsonElement entryElement : pool.getAsJsonArray("entries"))
					{
						JsonObject entry = entryElement.getAsJsonObject();
						if (!"minecraft:item".equals(entry.get("type").getAsString())) continue;
						Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(entry.get("name").getAsString()));
						if (item != null) for (int i = 0; i < rolls; i++) drops.add(new ItemStack(item));
					}
				}
			}
			catch (Exception e)
			{
				throw new IllegalStateException("Bad loot table " + path, e);
			}
			return drops;
		}
	}
}
