/*
 * Supplies one MenuProvider per storage block, each holding its tile, returning a fixed
 * translatable title, and building the matching menu for the opening player on each call. Junkbox
 * also carries which of the tile's chests to show, and Stacking hands its menu the tile's
 * multi-block inventory rather than the tile.
 */
package dallelin.multistorage.common.inventory;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

import dallelin.multistorage.common.tileentity.TileEntityAssembler;
import dallelin.multistorage.common.tileentity.TileEntityChameleon;
import dallelin.multistorage.common.tileentity.TileEntityJunkbox;
import dallelin.multistorage.common.tileentity.TileEntityQueue;
import dallelin.multistorage.common.tileentity.TileEntityStackingChest;

public class ContainerProviders
{
	public static class Assembler implements MenuProvider
	{
		/**
		 * Created once per class; a translatable component holds the key and is turned into text
		 * when displayed.
		 */
		private static final Component displayName = Component.m_237115_("block.multistorage.assembler");
		private final TileEntityAssembler tile;

		public Assembler(TileEntityAssembler tile)
		{ this.tile = tile; }
		
		@Override
		public Component m_5446_()
		{ return displayName; }

		@Override
		@Nullable
		public AbstractContainerMenu m_7208_(int id, Inventory playerInv, Player player)
		{ return new ContainerAssembler(id, playerInv, tile); }
	}

	public static class Chameleon implements MenuProvider
	{
		private static final Component displayName = Component.m_237115_("block.multistorage.chameleon");
		private final TileEntityChameleon tile;

		public Chameleon(TileEntityChameleon tile)
		{ this.tile = tile; }
		
		@Override
		public Component m_5446_()
		{ return displayName; }

		@Override
		@Nullable
		public AbstractContainerMenu m_7208_(int id, Inventory playerInv, Player player)
		{ return new ContainerChameleon(id, playerInv, tile); }
	}
	
	public static class Junkbox implements MenuProvider
	{
		private static final Component displayName = Component.m_237115_("block.multistorage.junkbox");
		private final TileEntityJunkbox tile;
		/**
		 * Passed to ContainerJunkbox, which gives it to the tile's getChest to choose the chest
		 * shown.
		 */
		private final boolean upper;
		
		public Junkbox(TileEntityJunkbox tile, boolean upper)
		{
			this.tile = tile;
			this.upper = upper;
		}
		
		@Override
		public Component m_5446_()
		{ return displayName; }
		
		@Override
		@Nullable
		public AbstractContainerMenu m_7208_(int id, Inventory playerInv, Player player)
		{ return new ContainerJunkbox(id, playerInv, this.tile, this.upper); }
	}

	public static class Queue implements MenuProvider
	{
		private static final Component displayName = Component.m_237115_("block.multistorage.queue");
		private final TileEntityQueue tile;

		public Queue(TileEntityQueue tile)
		{ this.tile = tile; }
		
		@Override
		public Component m_5446_()
		{ return displayName; }

		@Override
		@Nullable
		public AbstractContainerMenu m_7208_(int id, Inventory playerInv, Player player)
		{ return new ContainerQueue(id, playerInv, this.tile); }
	}

	public static class Stacking implements MenuProvider
	{
	    private static final Component displayName = Component.m_237115_("block.multistorage.stacking");
		private final TileEntityStackingChest tile;

		public Stacking(TileEntityStackingChest tile)
		{ this.tile = tile; }

		@Override
		public Component m_5446_()
		{ return displayName; }

		@Override
		@Nullable
		public AbstractContainerMenu m_7208_(int id, Inventory playerInv, Player player)
		{ return new ContainerStacking(id, playerInv, this.tile.getMultiBlockInventory()); }
	}
}
