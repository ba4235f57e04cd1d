/*
 * Supplies The One Probe overlay entries for this mod's block entities. A chameleon block entity
 * hides the entries gathered so far and is shown as the block it copies, by passing the cloned
 * state and a rebuilt hit position to the library's default provider. Other block entities may add
 * texture HUD lines, and a queue whose chest is an InventoryQueue also gets a fill bar.
 */
package dallelin.multistorage.modintegration.theoneprobe;

import mcjty.theoneprobe.api.IProbeHitData;
import mcjty.theoneprobe.api.IProbeInfo;
import mcjty.theoneprobe.api.IProbeInfoProvider;
import mcjty.theoneprobe.api.NumberFormat;
import mcjty.theoneprobe.api.ProbeMode;
import mcjty.theoneprobe.apiimpl.ProbeHitData;
import mcjty.theoneprobe.apiimpl.ProbeInfo;
import mcjty.theoneprobe.apiimpl.providers.DefaultProbeInfoProvider;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import dallelin.multistorage.client.misc.TextureInfoHelper;
import dallelin.multistorage.common.block.BlockChameleon;
import dallelin.multistorage.common.inventory.InventoryQueue;
import dallelin.multistorage.common.tileentity.ITexturedTile;
import dallelin.multistorage.common.tileentity.TileEntityChameleon;
import dallelin.multistorage.common.tileentity.TileEntityQueue;

public class OneProbeDataProvider implements IProbeInfoProvider
{
	static final OneProbeDataProvider INSTANCE = new OneProbeDataProvider();
	/**
	 * Returned by getID to identify this provider to The One Probe.
	 */
	private static final ResourceLocation INFO_PROVIDER_ID = new ResourceLocation("multistorage", "default");
	/**
	 * Renders the copied block's info as if that block had been probed directly.
	 */
	private static final DefaultProbeInfoProvider DEFAULT_INFO_PROVIDER = new DefaultProbeInfoProvider();

	public ResourceLocation getID()
	{
		return INFO_PROVIDER_ID;
	}

	public void addProbeInfo(ProbeMode mode, IProbeInfo probeInfo, Player player, Level world, BlockState blockState, IProbeHitData data)
	{
		BlockEntity tile = world.m_7702_(data.getPos());

		if (tile instanceof TileEntityChameleon)
		{
			// The chameleon branch adds nothing while the player's f_35937_ flag is set.
			if (!player.m_150110_().f_35937_)
			{
				TileEntityChameleon chameleon = (TileEntityChameleon) tile;
				BlockState clonedState = chameleon.getClonedState();

				// When the copy is itself a chameleon block, no info is added at all.
				if (!(clonedState.m_60734_() instanceof BlockChameleon))
				{
					// Removes entries added earlier so only the copied block's lines remain; this
					// works only on the concrete ProbeInfo type.
					if (probeInfo instanceof ProbeInfo) ((ProbeInfo) probeInfo).getElements().clear();

					// The new hit data points at the cloned position and keeps the hit vector and
					// side, but the pick-block stack still comes from the chameleon's own state
					// and position.
					data = new ProbeHitData(chameleon.getClonedPos(), data.getHitVec(), data.getSideHit(), blockState.getCloneItemStack(new BlockHitResult(data.getHitVec(), data.getSideHit(), data.getPos(), false), world, data.getPos(), player));
					DEFAULT_INFO_PROVIDER.addProbeInfo(mode, probeInfo, player, world, chameleon.getClonedState(), data);
				}
			}
		}
		else
		{
			// Texture lines come before any queue bar.
			if (tile instanceof ITexturedTile) TextureInfoHelper.getHUD((ITexturedTile) tile).forEach(probeInfo::text);

			if (tile instanceof TileEntityQueue)
			{
				Container invQueue = ((TileEntityQueue) tile).getChest();

				// Containers other than an InventoryQueue get no fill bar.
				if (invQueue instanceof InventoryQueue)
				{
					InventoryQueue queue = (InventoryQueue) invQueue;
					int current = queue.getFillLevel();

					// Nothing is drawn at zero fill. The range is getMaxSize(), so a full queue
					// of 8 shows 8 of 8. Raw numbers are hidden and the percentage suffix is
					// shown instead.
					if (current > 0) probeInfo.progress(current, queue.getMaxSize(), probeInfo.defaultProgressStyle().suffix(queue.getFillPercentage() + "%").numberFormat(NumberFormat.NONE).filledColor(0x8000AAAA).alternateFilledColor(0xC000AAAA).borderColor(0x4000AAAA).backgroundColor(0x80000000));
				}
			}
		}

	}
}
