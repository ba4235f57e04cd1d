/*
 * Sends up to 24 short count labels for a visualizer tile from server to client, packing each
 * label into 24 bits. A bit mask marks which of the 24 slots carry a label, and only those slots
 * are written and read, in slot order. encodeLabel and decodeLabel convert between label text and
 * the packed form through the shared symbol tables. The client handler stores the decoded labels
 * in the tile's display counts and can swap the suffix letter for a configured one.
 */
package dallelin.multistorage.common.network;

import com.google.common.base.Strings;

import java.text.DecimalFormatSymbols;
import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import dallelin.core.common.network.PacketBase;
import dallelin.multistorage.Configuration;
import dallelin.multistorage.common.tileentity.TileEntityVisualizer;

public class PacketVisualizer extends PacketBase
{
	private final BlockPos posTile;
	private final int occupied;
	private final String[] strings;
	
	public PacketVisualizer(BlockPos posTile, int occupied, String[] strings)
	{
		this.posTile = posTile;
		this.occupied = occupied;
		// copyOf pads or truncates to exactly 24 entries, so the 24-slot loops never index past
		// the end; padded slots are null.
		this.strings = Arrays.copyOf(strings, 24);
	}
	
	public static void writeData(PacketVisualizer packet, FriendlyByteBuf buffer)
	{
		buffer.m_130064_(packet.posTile);
		buffer.m_130130_(packet.occupied);
		
		for (int i = 0; i < 24; i++)
		{
			// Bit i set means slot i is sent; for example occupied 5 writes only slots 0 and 2.
			if (((packet.occupied >> i) & 1) == 1)
			{
				String s = packet.strings[i];
				buffer.writeMedium(encodeLabel(s));
			}
		}
	}
	
	public static int encodeLabel(String s)
	{	// four 4-bit digit symbols in the low 16 bits, the multiplier symbol above them
		if (!Strings.isNullOrEmpty(s))
		{
			// A label has a multiplier when it has at least two characters and its last one is not
			// a digit.
			boolean hasMultiplier = s.matches("^.+?\\D$");
			// At most four characters before the multiplier are encoded, so longer text is cut
			// off.
			int length = Math.min(4, s.length() - (hasMultiplier ? 1 : 0));
			int digits = 0;
			for (int i = 0; i < 4; i++)
			{
				// Positions past the label get 14, which getChar turns into nothing when decoding.
				byte val = i < length ? getByte(s.charAt(i)) : 14; // 1110;
				digits = digits + ((val & 15) << (i * 4));
			}
			
			int multiplier = hasMultiplier ? getByte(s.charAt(s.length() - 1)) : 14; // 1110;
			// Example: "1.5K" gives symbols 1, 13, 5 and filler 14, packed as 0xE5D1, with
			// multiplier 0 above, so 0x00E5D1; "12" has no multiplier and gets 14 there.
			return (digits & 0xFFFF) + (multiplier << 16);
		}
		else
			return 983040; // multiplier 15 marks an empty label
	}
	
	/**
	 * Maps each digit and its paired suffix letter to the same value 0 to 9, the decimal point to
	 * 13 and anything else to 14; the caller's position decides which meaning applies.
	 */
	private static byte getByte(char c)
	{
		switch (c)
		{
			case '0':
			case 'K':
			return 0;
			
			case '1':
			case 'M':
			return 1;
			
			case '2':
			case 'G':
			return 2;
			
			case '3':
			case 'T':
			return 3;
			
			case '4':
			case 'P':
			return 4;
			
			case '5':
			case 'E':
			return 5;
			
			case '6':
			case 'Z':
			return 6;
			
			case '7':
			case 'Y':
			return 7;
			
			case '8':
			case 'R':
			return 8;
			
			case '9':
			case 'Q':
			return 9;
			
			case '.':
			return 13;
			
			default:
			return 14; // 1110
		}
	}
	
	/**
	 * Inverse of getByte: digit picks the digit or the suffix table, 13 becomes the locale's
	 * decimal separator only as a digit, and unknown values give the null character as a skip
	 * marker.
	 */
	private static char getChar(int input, boolean digit)
	{
		switch (input)
		{
			case 0:
			return digit ? '0' : 'K';
			
			case 1:
			return digit ? '1' : 'M';
			
			case 2:
			return digit ? '2' : 'G';
			
			case 3:
			return digit ? '3' : 'T';
			
			case 4:
			return digit ? '4' : 'P';
			
			case 5:
			return digit ? '5' : 'E';
			
			case 6:
			return digit ? '6' : 'Z';
			
			case 7:
			return digit ? '7' : 'Y';
			
			case 8:
			return digit ? '8' : 'R';
			
			case 9:
			return digit ? '9' : 'Q';
			
			case 13:
			return digit ? DecimalFormatSymbols.getInstance().getDecimalSeparator() : Character.MIN_VALUE;
			
			default:
			return Character.MIN_VALUE;
		}
	}
	
	public static PacketVisualizer readData(FriendlyByteBuf buffer)
	{
		BlockPos posTile = buffer.m_130135_();
		int occupied = buffer.m_130242_();
		
		String[] strings = new String[24];
		
		for (int i = 0; i < 24; i++)
			if (((occupied >> i) & 1) == 1)
				strings[i] = decodeLabel(buffer.readMedium());
		
		
		return new PacketVisualizer(posTile, occupied, strings);
	}
	
	public static String decodeLabel(int input)
	{
		short digits = (short) (input & 0xFFFF);
		// Bits 16 to 23 hold the multiplier, and 15 is the empty-label marker written by
		// encodeLabel.
		byte multiplier = (byte) ((input >> 16) & 255);
		
		// "~" is passed on so processStrings can clear that slot.
		if (multiplier == 15)
			return "~";
		else
		{
			// Four digit symbols plus one suffix fit in five chars, and skipped symbols shrink j;
			// 0x00E5D1 decodes to 1, separator, 5, then filler 14 is skipped and multiplier 0 adds
			// K.
			char[] buffer = new char[5];
			int j = 0;
			
			for (int i = 0; i < 4; i++)
			{
				char c = getChar(((digits >> (i * 4)) & 15), true);
				if (c != Character.MIN_VALUE) buffer[j++] = c;
			}
			
			char ch = getChar(multiplier, false);
			if (ch != Character.MIN_VALUE) buffer[j++] = ch;
			return new String(buffer, 0, j).trim();
		}
	}
	
	@Override
	public void handleClientSide(Player player)
	{
		BlockEntity tileEntity = player.m_9236_().m_7702_(this.posTile);
		if (tileEntity instanceof TileEntityVisualizer)
			processStrings((TileEntityVisualizer) tileEntity, this.strings);
	}
	
	@OnlyIn(Dist.CLIENT)
	public static void processStrings(TileEntityVisualizer tile, String[] strings)
	{
		if (tile != null && strings != null)
		{
			// Entry n of the comma-separated setting replaces the suffix letter whose getByte
			// value is n; an empty setting turns replacement off.
			String[] overrideSuffixes = Strings.isNullOrEmpty(Configuration.GENERAL.number_suffix.get()) ? null : Configuration.GENERAL.number_suffix.get().split(",");
			
			for (int i = 0; i < 24; i++)
			{
				// Slots missing from the packet are null and keep the tile's previous value, while
				// "~" clears the slot.
				if (!Strings.isNullOrEmpty(strings[i]))
				{
					if ("~".equals(strings[i]))
						tile.displayCount[i] = null;
					else
						tile.displayCount[i] = swapSuffix(strings[i], overrideSuffixes);
				}
			}
		}
	}
	
	@OnlyIn(Dist.CLIENT)
	private static String swapSuffix(String s, String[] overrides)
	{
		if (overrides != null)
		{
			byte idx = getByte(s.charAt(s.length() - 1));
			// Only a non-digit last character whose index falls inside the override list is
			// replaced; with overrides "k,m", "1.5M" becomes "1.5m".
			if (!Character.isDigit(s.charAt(s.length() - 1)) && idx >= 0 && idx <= 9 && idx <= overrides.length - 1)
			{
				String repl = overrides[idx].trim();
				if (!Strings.isNullOrEmpty(repl))
					return s.substring(0, s.length() - 1) + repl;
			}
		}
		
		return s;
	}
	
	@Override
	public void handleServerSide(Player player)
	{
	}
}
