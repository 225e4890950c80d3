package unnamed;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

public final class IpAddressUtil {

	/*
	 * Parses an IPv4 address. Returns its 4 bytes, or null if invalid.
	 */
	private static byte[] parseIpv4(String addr) {
		int octets = 0;
		int octet = 0;
		int octetLen = 0;

		int addrLen = addr.length();
		byte[] bytes = new byte[4];

		for (int i = 0; i < addrLen; i++) {
			char ch = addr.charAt(i);
			if (ch >= '0' && ch <= '9') {
				// Each octet allows at most three digits and no leading zero. "0" is accepted, but
				// "01" and "1000" are rejected.
				if (octetLen == 3) {
					return null;
				}
				/* Disallow leading zeroes. */
				if (octetLen > 0 && octet == 0) {
					return null;
				}
				octetLen++;
				octet *= 10;
				octet += ch - '0';
				if (octet > 255) {
					return null;
				}
			} else if (ch == '.') {
				// A dot needs digits before it, and at most three dots are allowed. "1..2.3" and
				// "1.2.3.4.5" return null.
				if (octets == 3) {
					return null;
				}
				if (octetLen == 0) {
					return null;
				}
				bytes[octets++] = (byte) octet;
				octet = 0;
				octetLen = 0;
			} else {
				return null;
			}
		}
		// Exactly four non-empty octets are required, so "1.2.3" and "1.2.3." return null.
		if (octets != 3) {
			return null;
		}
		if (octetLen == 0) {
			return null;
		}
		bytes[octets] = (byte) octet;
		return bytes;
	}

	/*
	 * Parses an IPv6 address. Returns its 16 bytes, or null if invalid.
	 */
	private static byte[] parseIpv6(String address) {
		int compressPos = -1;
		int ip6byteCount = 0;
		byte[] ip6Address = new byte[16];

		int i = 0;

		int firstSeparator = 0;

		// A limit of -1 keeps empty strings, so "::1" splits into "", "", "1". An empty string and
		// a lone leading or trailing colon are rejected below.
		String[] parts = address.split(":", -1);
		int addressLength = parts.length - 1;

		if (parts[0].length() == 0) {
			if (addressLength + firstSeparator <= 0) {
				return null;
			}
			if (parts[1].length() != 0) {
				return null;
			}
			firstSeparator = 1;
		}
		if (parts[addressLength].length() == 0) {
			if (addressLength - firstSeparator <= 0) {
				return null;
			}
			if (parts[addressLength - 1].length() != 0) {
				return null;
			}
			addressLength--;
		}
		// At most eight groups are allowed between the outer separators.
		if (addressLength - firstSeparator + 1 > 8) {
			return null;
		}

		for (i = firstSeparator; i <= addressLength; i++) {
			byte[] ipv4 = null;
			if (parts[i].length() == 0) {
				if (compressPos >= 0) {
					return null;
				}
				// compressPos is the byte offset where "::" stood. A second "::" is rejected.
				compressPos = ip6byteCount;
				continue;
			}
			if (parts[i].indexOf('.') >= 0) {
				if (i < addressLength) {
					return null; /* An IPv4 address must be last. */
				}
				if (i > 6) {
					return null; /* Not enough room in the IPv6 address. */
				}
				ipv4 = parseAddress(parts[i], 1);
				if (ipv4 == null) {
					return null;
				}
				for (int j = 0; j < 4; j++) {
					ip6Address[ip6byteCount++] = ipv4[j];
				}
				break;
			}
			try {
				for (int k = 0; k < parts[i].length(); k++) {
					// Every character must be a hex digit, which rejects the signs parseInt would
					// accept. Five or more digits exceed 0xffff.
					if (Character.digit(parts[i].charAt(k), 16) < 0) {
						return null;
					}
				}
				int value = Integer.parseInt(parts[i], 16);
				if (value > 0xffff || value < 0) {
					return null;
				}
				ip6Address[ip6byteCount++] = (byte) (value >>> 8);
				ip6Address[ip6byteCount++] = (byte) (value & 0xff);
			} catch (NumberFormatException e) {
				return null;
			}
		}
		if (ip6byteCount < 16 && compressPos < 0) {
			return null;
		}
		if (compressPos >= 0) {
			// Moves the bytes after "::" to the end and zeros the gap. For "1::2" the bytes are 00
			// 01 00 02 with compressPos 2. Bytes 2-3 move to 14-15, and 2-13 become zero.
			int bytesAfterCompression = ip6byteCount - compressPos;
			int bytesBeforeCompression = 16 - bytesAfterCompression;
			System.arraycopy(ip6Address, compressPos, ip6Address,
					bytesBeforeCompression, bytesAfterCompression);
			for (int j = compressPos; j < bytesBeforeCompression; j++) {
				ip6Address[j] = 0;
			}
		}
		return ip6Address;
	}

	public static byte[] parseAddress(String s, int family) {
		if (family == 1) {
			return parseIpv4(s);
		} else if (family == 2) {
			return parseIpv6(s);
		} else {
			throw new IllegalArgumentException("unknown address family");
		}
	}

	public static String toIpString(byte addressBytes[]) {
		StringBuilder ret = new StringBuilder();
		// Only the first four bytes are read. Masking with 0xFF undoes the sign of the byte cast,
		// so 200, stored as -56, prints as 200.
		ret.append(addressBytes[0] & 0xFF).append(".")
				.append(addressBytes[1] & 0xFF).append(".")
				.append(addressBytes[2] & 0xFF).append(".")
				.append(addressBytes[3] & 0xFF);
		return ret.toString();
	}
	
    /**
    * Convert a string containing an IP address to an InetAddress.  The
    * address must be a literal IPv4 or IPv6 address.  No lookups are
    * performed.
    * @param addr The IP address in string form.
    * @param family The address family, either 1 (IPv4) or 2 (IPv6).
    * @throws UnknownHostException The address in invalid.
    */
   public static InetAddress toInetAddress(String addr, int family)
           throws UnknownHostException {
       if (family != 1 && family != 2) {
		throw new IllegalArgumentException("unknown address family");
	}
       byte[] b = parseAddress(addr, family);
       if (b == null) {
		throw new UnknownHostException("Invalid address: " + addr);
	}
       // No lookup happens. An IPv4-mapped IPv6 address comes back as an Inet4Address, so
       // getFamily then returns 1.
       return InetAddress.getByAddress(b);
   }

   /**
    * Determines the family of an {@link InetAddress}.
    * @return The family, either 1 (IPv4) or 2 (IPv6).
    * @throws IllegalArgumentException The address family is not IPv4 or IPv6.
    */
   public static int getFamily(InetAddress address) {
       if (address instanceof Inet4Address) {
		return (1);
	}
       if (address instanceof Inet6Address) {
		return (2);
	}
       throw new IllegalArgumentException("unknown address family");
   }
}
