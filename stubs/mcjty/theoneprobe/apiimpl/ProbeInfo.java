// Stand-in for The One Probe's ProbeInfo: a plain list of the elements added.
package mcjty.theoneprobe.apiimpl;

import java.util.ArrayList;
import java.util.List;

import mcjty.theoneprobe.api.IProbeInfo;
import mcjty.theoneprobe.api.IProgressStyle;
import mcjty.theoneprobe.api.NumberFormat;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class ProbeInfo implements IProbeInfo
{
	/**
	 * A progress bar element.
	 */
	public record Progress(long current, long max, IProgressStyle style)
	{
	}

	private static class ProgressStyle implements IProgressStyle
	{
		private String suffix = "";
		private NumberFormat format = NumberFormat.FULL;

		@Override public IProgressStyle suffix(String suffix) { this.suffix = suffix; return this; }
		@Override public IProgressStyle numberFormat(NumberFormat format) { this.format = format; return this; }
		/**
		 * This and the next three colour setters drop their value, while The One Probe's own
		 * progress style keeps each colour for drawing the bar.
		 */
		@Override public IProgressStyle filledColor(int color) { return this; }
		@Override public IProgressStyle alternateFilledColor(int color) { return this; }
		@Override public IProgressStyle borderColor(int color) { return this; }
		@Override public IProgressStyle backgroundColor(int color) { return this; }
		@Override public String getSuffix() { return suffix; }
		@Override public NumberFormat getNumberFormat() { return format; }
	}

	/**
	 * Raw Components, ItemStacks and Progress records are kept, where The One Probe wraps each in
	 * its own element type.
	 */
	private final List<Object> elements = new ArrayList<>();

	@Override
	public IProbeInfo text(Component text)
	{
		elements.add(text);
		return this;
	}

	@Override
	public IProbeInfo item(ItemStack stack)
	{
		elements.add(stack);
		return this;
	}

	@Override
	public IProbeInfo progress(long current, long max, IProgressStyle style)
	{
		elements.add(new Progress(current, max, style));
		return this;
	}

	@Override
	public IProgressStyle defaultProgressStyle()
	{
		return new ProgressStyle();
	}

	/**
	 * The elements added so far: Components, ItemStacks and progress bars.
	 */
	public List<Object> getElements()
	{
		return elements;
	}
}
