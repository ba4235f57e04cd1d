// Stand-in for Minecraft's LootParams: the values a loot table is rolled with; the builder also rolls a block's loot table.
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

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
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
		 * Rolls the loot table of the state's block, data/<ns>/loot_tables/blocks/<name>.json on
		 * the class path: each pool whose conditions hold gives its rolls of each item entry whose
		 * conditions hold, one item a roll, with the entry's functions applied. Only the conditions
		 * minecraft:block_state_property and minecraft:inverted and the function minecraft:copy_nbt
		 * from the block entity are read. No table, no drops.
		 */
		public List<ItemStack> dropsOf(BlockState state)
		{
			List<ItemStack> drops = new ArrayList<>();
			ResourceLocation key = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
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
					if (!holds(pool, state)) continue;
					// A rolls object (a number provider) counts as one roll here; Minecraft draws
					// the number from it.
					int rolls = pool.has("rolls") && pool.get("rolls").isJsonPrimitive() ? pool.get("rolls").getAsInt() : 1;
					for (JsonElement entryElement : pool.getAsJsonArray("entries"))
					{
						JsonObject entry = entryElement.getAsJsonObject();
						// Entries other than minecraft:item are skipped, so alternatives and
						// nested tables drop nothing here.
						if (!"minecraft:item".equals(entry.get("type").getAsString()) || !holds(entry, state)) continue;
						Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(entry.get("name").getAsString()));
						if (item != null) for (int i = 0; i < rolls; i++) drops.add(applyFunctions(entry, new ItemStack(item)));
					}
				}
			}
			catch (Exception e)
			{
				throw new IllegalStateException("Bad loot table " + path, e);
			}
			return drops;
		}

		/** Whether every condition of the pool or entry holds for the state. */
		private static boolean holds(JsonObject holder, BlockState state)
		{
			if (holder.has("conditions")) for (JsonElement condition : holder.getAsJsonArray("conditions")) if (!test(condition.getAsJsonObject(), state)) return false;
			return true;
		}

		/**
		 * minecraft:inverted negates its term; minecraft:block_state_property holds when the state
		 * is of the block and each named property has the value given (its serialized name).
		 */
		private static boolean test(JsonObject condition, BlockState state)
		{
			switch (condition.get("condition").getAsString())
			{
				case "minecraft:inverted":
					return !test(condition.getAsJsonObject("term"), state);
				case "minecraft:block_state_property":
					if (!condition.get("block").getAsString().equals(String.valueOf(ForgeRegistries.BLOCKS.getKey(state.m_60734_())))) return false;
					for (Map.Entry<String, JsonElement> wanted : condition.getAsJsonObject("properties").entrySet())
					{
						if (state.m_61148_().entrySet().stream().noneMatch(value -> value.getKey().getName().equals(wanted.getKey())
							&& (value.getValue() instanceof StringRepresentable named ? named.m_7912_() : value.getValue().toString()).equals(wanted.getValue().getAsString()))) return false;
					}
					return true;
				default:
					throw new IllegalArgumentException("Unknown loot condition " + condition);
			}
		}

		/** minecraft:copy_nbt from the block entity: each op puts a copy of the entity's saved value at source under target in the item's tag. */
		private ItemStack applyFunctions(JsonObject entry, ItemStack stack)
		{
			if (!entry.has("functions")) return stack;
			for (JsonElement functionElement : entry.getAsJsonArray("functions"))
			{
				JsonObject function = functionElement.getAsJsonObject();
				if (!"minecraft:copy_nbt".equals(function.get("function").getAsString()) || !"block_entity".equals(function.get("source").getAsString())) throw new IllegalArgumentException("Unknown loot function " + function);
				BlockEntity tile = m_287159_(LootContextParams.BLOCK_ENTITY);
				if (tile == null) continue;
				CompoundTag saved = tile.m_187480_();
				for (JsonElement opElement : function.getAsJsonArray("ops"))
				{
					JsonObject op = opElement.getAsJsonObject();
					// Source and target are read as single keys and the op's mode is ignored;
					// Minecraft reads them as NBT paths.
					Tag value = saved.m_128423_(op.get("source").getAsString());
					if (value != null) stack.m_41784_().m_128365_(op.get("target").getAsString(), value.m_6426_());
				}
			}
			return stack;
		}
	}
}
