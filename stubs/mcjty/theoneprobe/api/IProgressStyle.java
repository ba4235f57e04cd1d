// Stand-in for The One Probe's IProgressStyle: how a progress bar shows; colours only draw and are not kept.
package mcjty.theoneprobe.api;

public interface IProgressStyle
{
	IProgressStyle suffix(String suffix);

	IProgressStyle numberFormat(NumberFormat format);

	IProgressStyle filledColor(int color);

	IProgressStyle alternateFilledColor(int color);

	IProgressStyle borderColor(int color);

	IProgressStyle backgroundColor(int color);

	String getSuffix();

	NumberFormat getNumberFormat();
}
