/*
 * Registers one creative tab named default, through helper methods inherited from
 * CreativeTabHelper: its icon comes from the stacking item and its contents are all the entries of
 * the item register.
 */
package dallelin.multistorage;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;

import dallelin.core.common.CreativeTabHelper;

public class CreativeTabs extends CreativeTabHelper
{
	private static final DeferredRegister<CreativeModeTab> REGISTRY = DeferredRegister.create(Registries.f_279569_, MultiStorage.MOD_ID);

	static void init(IEventBus eventBus)
	{
		REGISTRY.register(eventBus);

		// The supplier runs only when the tab registry event fires, and by then the items it reads
		// exist.
		REGISTRY.register("default", () -> create(MultiStorage.MOD_ID, () -> getIcon(Roster.Items.STACKING), (context, entries) -> addItems(entries, context, Roster.Items.REGISTRY.getEntries())));
	}
}
