package dallelin.multistorage.common.inventory;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/**
 * A menu whose chest slots are Slots.SlotHideable, laid out and hidden by its screen.
 */
public abstract class ContainerHideable extends AbstractContainerMenu
{
	/**
	 * Only subclasses construct it; they add the slots, which the screen places by slot index.
	 */
	protected ContainerHideable(MenuType<?> type, int id)
	{
		super(type, id);
	}
}
