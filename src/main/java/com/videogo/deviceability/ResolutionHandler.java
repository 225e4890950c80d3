/*
 * A SAX handler that turns a PlayConvert document into a list of ConvertResolution entries, each
 * with its own frame-rate and bitrate arrays. startElement records the tag just opened in state
 * and creates the needed objects: the list for PlayConvert, a new entry for VideoResolutionEntry,
 * and fresh lists for VideoFrameRate and VideoBitrate. characters writes text into the current
 * entry according to state and then clears it. endElement turns the collected lists into arrays on
 * the entry and appends finished entries. These fields are shared across callbacks, so tags must
 * nest in that order for writes to land.
 */
package com.videogo.deviceability;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import unnamed.AndroidpnLog;
import unnamed.IdName;

public class ResolutionHandler extends DefaultHandler
{
	/**
	 * Package-visible so DeviceAbilityXMLAnalysis can read the result. It is null until a
	 * PlayConvert element opens.
	 */
	ArrayList<ConvertResolution> resolutions = null;

	private ArrayList<IdName> frameRates = null;

	private ArrayList<ConvertBitrate> bitrates = null;

	private ConvertResolution currentEntry = null;

	ConvertResolution[] resolutionArray = null;

	private IdName[] frameRateArray = null;

	private ConvertBitrate[] bitrateArray = null;

	// XML中元素的Tag 的枚举
	private final int TAG_PLAY_CONVERT = 0x0100;

	private final int TAG_VIDEO_RESOLUTION_LIST = 0x0101;

	private final int TAG_VIDEO_RESOLUTION_ENTRY = 0x0102;

	private final int TAG_INDEX = 0x0103;

	private final int TAG_NAME = 0x0104;

	private final int TAG_RESOLUTION = 0x0105;

	private final int TAG_VIDEO_FRAME_RATE = 0x0106;

	private final int TAG_VIDEO_BITRATE = 0x0108;

	private final int TAG_MIN = 0x0109;

	private final int TAG_MAX = 0x0110;

	private final int TAG_RANGE = 0x0111;

	/**
	 * -1 means no tag text is awaited. Unknown tags set 0, which characters also ignores.
	 */
	private int state = -1;

	public void startDocument() throws SAXException
	{

	}

	public void endDocument() throws SAXException
	{

	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException
	{
		if ("PlayConvert".equalsIgnoreCase(localName))
		{

			resolutions = new ArrayList<ConvertResolution>();
			state = TAG_PLAY_CONVERT;

		} else if ("VideoResolutionList".equalsIgnoreCase(localName))
		{
			state = TAG_VIDEO_RESOLUTION_LIST;
		} else if ("VideoResolutionEntry".equalsIgnoreCase(localName))
		{
			currentEntry = new ConvertResolution();
			state = TAG_VIDEO_RESOLUTION_ENTRY;
		} else if ("Index".equalsIgnoreCase(localName))
		{
			state = TAG_INDEX;
		} else if ("Name".equalsIgnoreCase(localName))
		{
			state = TAG_NAME;
		} else if ("Resolution".equalsIgnoreCase(localName))
		{
			state = TAG_RESOLUTION;
		} else if ("VideoFrameRate".equalsIgnoreCase(localName))
		{
			frameRates = new ArrayList<IdName>();
			state = TAG_VIDEO_FRAME_RATE;
		} else if ("VideoBitrate".equalsIgnoreCase(localName))
		{
			bitrates = new ArrayList<ConvertBitrate>();
			state = TAG_VIDEO_BITRATE;
		} else if ("Min".equalsIgnoreCase(localName))
		{
			state = TAG_MIN;
		} else if ("Max".equalsIgnoreCase(localName))
		{
			state = TAG_MAX;
		} else if ("Range".equalsIgnoreCase(localName))
		{
			state = TAG_RANGE;
		} else
		{
			// Any unrecognised tag clears the pending state, so text inside it is not taken as the
			// previous tag's value.
			state = 0x0000;
		}
	}

	public void endElement(String uri, String localName, String qname)
			throws SAXException
	{
		if ("VideoFrameRate".equalsIgnoreCase(localName))
		{
			// Runs at the closing tag, so every frame-rate code collected since the VideoFrameRate
			// start is included. The array replaces any earlier one on the current entry.
			frameRateArray = new IdName[frameRates.size()];
			int i = 0;
			for (IdName data : frameRates)
			{
				frameRateArray[i] = data;
				i++;
			}

			currentEntry.frameRates = frameRateArray;

		} else if ("VideoBitrate".equalsIgnoreCase(localName))
		{
			bitrateArray = new ConvertBitrate[bitrates.size()];
			int i = 0;
			for (ConvertBitrate data : bitrates)
			{
				bitrateArray[i] = data;
				i++;
			}

			currentEntry.bitrates = bitrateArray;
		} else if ("VideoResolutionEntry".equalsIgnoreCase(localName))
		{
			// An entry is appended only at its closing tag, so a document cut off mid-entry leaves
			// that entry out.
			resolutions.add(currentEntry);
		}
	}

	// 这个方法主要解析对象节点中的内容
	public void characters(char[] ch, int start, int length)
			throws SAXException
	{
		// SAX may deliver one text value in several calls. Only the first call after a start tag
		// is used, because state is reset to -1 once a value is handled. Container tags such as
		// VideoResolutionList keep their state, and their whitespace falls to the default branch.
		String valueString = new String(ch, start, length);

		switch (state)
		{
			case TAG_PLAY_CONVERT:
				AndroidpnLog.logInfo("ResolutionHandler","文件支持转码回放");
				break;
			case TAG_INDEX:
				currentEntry.index = parseInt(valueString);

				break;
			case TAG_NAME:
				currentEntry.name = valueString;
				break;
			case TAG_MAX:
				currentEntry.widthCode = parseInt(valueString);
				break;
			case TAG_MIN:
				currentEntry.heightCode = parseInt(valueString);
				break;
			case TAG_RANGE:
				// Range text is read under whatever parent is open. It lands in bitrates, which
				// exists only after a VideoBitrate start tag.
				parseBitrates(valueString);
				break;
			case TAG_VIDEO_FRAME_RATE:
				parseFrameRates(valueString);
				break;
			default:
				return;
		}

		state = -1;
	}

	private void parseBitrates(String rangeString)
	{
		// Comma-separated tokens become ConvertBitrate objects in order. "a,b" gives two, and an
		// empty string gives one empty token.
		String[] dal = rangeString.split(",");
		for(String s:dal){
			bitrates.add(new ConvertBitrate(s));
		}
	}

	private void parseFrameRates(String rangeString)
	{
		String[] dal = rangeString.split(",");
		for(String s:dal){
			String name;
			
			// Each token becomes an IdName pairing its code with a label from this table. For
			// example, "2,17" adds (2,"1/8") then (17,"25"). A token that is not an integer parses
			// to -1, which falls to "undefined".
			switch(parseInt(s))
			{
			case 0:
				name="25/30";
				break;
			case 1:
				name="1/16";
				break;
			case 2:
				name="1/8";
				break;
			case 3:
				name="1/4";
				break;
			case 4:
				name="1/2";
				break;
			case 5:
				name="1";
				break;
			case 6:
				name="2";
				break;
			case 7:
				name="4";
				break;
			case 8:
				name="6";
				break;
			case 9:
				name="8";
				break;
			case 10:
				name="10";
				break;
			case 11:
				name="12";
				break;
			case 12:
				name="16";
				break;
			case 13:
				name="20";
				break;
			case 14:
				name="15";
				break;
			case 15:
				name="18";
				break;
			case 16:
				name="22";
				break;
			case 17:
				name="25";
				break;
			case 18:
				name="30";
				break;
			case 19:
				name="35";
				break;
			case 20:
				name="40";
				break;
			case 21:
				name="45";
				break;
			case 22:
				name="50";
				break;
			case 23:
				name="55";
				break;
			case 24:
				name="60";
				break;
			case 25:
				name="3";
				break;
			case 26:
				name="5";
				break;
			case 27:
				name="7";
				break;
			case 28:
				name="9";
				break;
			case 29:
				name="100";
				break;
			case 30:
				name="120";
				break;
			case 31:
				name="24";
				break;
			case 32:
				name="48";
				break;
			case -2:
				name="auto";
				break;
			default:
				name="undefined";
				break;
			}
			frameRates.add(new IdName(parseInt(s),name));
		}
	}

	private static int parseInt(String str)
	{
		// -1 is the fallback for any unparsable text, including values with surrounding spaces.
		// The failure is only printed.
		int result = -1;

		try
		{
			result = Integer.valueOf(str);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
}
