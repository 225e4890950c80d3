/*
 * DNS record type that carries no data. Parsing from wire or text reads nothing, the text form is
 * empty, nothing is written to the wire, and copy makes a new empty instance.
 */
package unnamed;

import com.videogo.DNS.Compression;
import com.videogo.DNS.DNSOutput;
import com.videogo.DNS.Name;
import com.videogo.DNS.Record;

import java.io.IOException;

/**
 * Dns空纪录数据。代表空纪录的Dns数据类。
 */
public final class EmptyRecord extends Record {

	@Override
	public final Record copy() {
		return new EmptyRecord();
	}

	@Override
	public final void rrFromWire(DnsInput in) throws IOException {
	    
	}

	@Override
	public final void rrFromString(DnsTokenizer st, Name origin)
		throws IOException
	{
	    
	}

	@Override
    public final String rrToString() {
		return "";
	}

	@Override
	public final void rrToWire(DNSOutput out, Compression c, boolean canonical) {
	}
}
