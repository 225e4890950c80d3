/*
 * Parses a playback-conversion ability XML string into an array of ConvertResolution entries,
 * using a streaming SAX handler. parseResolutions builds a namespace-aware parser with external
 * entities turned off, feeds the string to a fresh ConvertXmlHandler, and reads the finished array
 * back from it. The handler records the last start tag as a state code and consumes the first text
 * chunk under it. Index, Name, Min and Max fill the current entry, while VideoFrameRate and Range
 * text is split on commas into lists. Closing tags copy those lists onto the entry and append
 * finished entries to the result. Frame-rate codes become IdName pairs through a fixed
 * code-to-label table.
 */
package unnamed;

import com.videogo.deviceability.ConvertBitrate;
import com.videogo.deviceability.ConvertResolution;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public final class PlaybackConvertAbilityParser {

    /** 单例实例 */
    private static PlaybackConvertAbilityParser instance;

    /**
     * 构造方法
     */
    private PlaybackConvertAbilityParser() {
    }

    /**
     * 单例
     * 
     * @return instance
     */
    public static synchronized PlaybackConvertAbilityParser getInstance() {
        // Creation happens lazily under the class lock, so concurrent first calls share one
        // instance. The parser keeps no per-call state because each call builds its own handler.
        if (null == instance) {
            instance = new PlaybackConvertAbilityParser();
        }
        return instance;
    }

    /**
     * 解析能力并返回分辨率数组.
     * 
     * @param xmlAbility
     *            能力XML，为null时直接返回null
     * @return 分辨率数组，没有解析出分辨率时为null
     */
    public final ConvertResolution[] parseResolutions(String xmlAbility) {
        // A null input returns before any parser is built.
        if (null == xmlAbility) {
            return null;
        }

        ConvertResolution[] resolutions = null;
        ConvertXmlHandler convertHandler = null;

        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Local names are only reported when the parser is namespace-aware; otherwise
            // localName can be empty and no tag comparison in the handler would match.
            factory.setNamespaceAware(true);
            SAXParser saxParser = factory.newSAXParser();
            XMLReader xmlReader = saxParser.getXMLReader();
            try {
                // Turns off resolving of external general and parameter entities, so entity
                // references in the input do not pull in outside content. Readers that reject
                // these feature names keep their defaults.
                xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception e) {
                // 解析器不支持这些特性时沿用默认设置
            }
            // A fresh handler per call keeps lists and state from one parse out of the next.
            convertHandler = new ConvertXmlHandler();
            xmlReader.setContentHandler(convertHandler);
            InputSource is = new InputSource(new StringReader(xmlAbility));
            saxParser.parse(is, convertHandler);
        } catch (Exception e) {
            // Errors are printed and swallowed. Entries the handler finished before the failure
            // are still returned below.
            e.printStackTrace();
        }
        // This is null when no PlayConvert element was seen or no VideoResolutionEntry closed.
        resolutions = convertHandler.getResolutions();

        return resolutions;
    }

    /**
     * 字符串转为INT.
     * 
     * @param strInt
     *            INT字符串
     * @return 整型，转换失败时为-1
     */
    private static int parseInt(String strInt) {
        int value;
        try {
            // Integer.valueOf accepts a leading minus sign but rejects empty text, surrounding
            // spaces or null, all of which land in the catch.
            value = Integer.valueOf(strInt);
        } catch (Exception e) {
            e.printStackTrace();
            // -1 marks failure. For example, "abc" gives -1, so a stored -1 may mean the text was
            // not numeric.
            value = -1;
        }
        return value;
    }

    /**
     * Non-static inner handler whose fields change as tags arrive. Lists are only replaced when
     * their start tags appear, so each document gets a new instance.
     */
    final class ConvertXmlHandler extends DefaultHandler {

        // ==============================================================
        // ==============================================================
        // 数据部分

        /** 解析出的分辨率列表 */
        private ArrayList<ConvertResolution> resolutionList = null;
        /**
         * Replaced at each VideoFrameRate start and filled from that element's comma-separated
         * codes.
         */
        private ArrayList<IdName>            frameRateList  = null;
        /**
         * Replaced at each VideoBitrate start; Range text appends to it, so Range is expected
         * inside VideoBitrate.
         */
        private ArrayList<ConvertBitrate>    bitrateList    = null;
        /**
         * Entry being filled. Index, Name, Min, Max and the list-closing tags write into it, so
         * those tags are expected inside a VideoResolutionEntry.
         */
        private ConvertResolution            resolution     = null;
        /**
         * Holds the array most recently built by getResolutions.
         */
        private ConvertResolution[]          resolutitons   = null;
        /**
         * Holds the frame-rate array most recently built; it is also assigned to the current
         * entry.
         */
        private IdName[]                     idNames        = null;
        /**
         * Holds the bitrate array most recently built; it is also assigned to the current entry.
         */
        private ConvertBitrate[]             convertBitrates= null;

        // ==============================================================
        // ==============================================================
        // 常量部分

        private final int statePlayConvert      = 0x0100;
        /**
         * One distinct code per recognised tag. Unrecognised tags set 0, and -1 means the text
         * after the last start tag has already been consumed.
         */
        private final int stateResolutionList   = 0x0101;
        private final int stateResolutionEntry  = 0x0102;
        private final int stateIndex            = 0x0103;
        private final int stateName             = 0x0104;
        private final int stateResolution       = 0x0105;
        private final int stateFrameRate        = 0x0106;
        private final int stateBitrate          = 0x0108;
        private final int stateMin              = 0x0109;
        private final int stateMax              = 0x0110;
        private final int stateRange            = 0x0111;
        

        // ==============================================================
        // ==============================================================
        // 方法部分

        /**
         * 构造方法
         */
        ConvertXmlHandler() {
        }

        /**
         * 生成数组
         * 
         * @return 分辨率数组，列表为空或未创建时为null
         */
        public final ConvertResolution[] getResolutions() {
            // Null when no PlayConvert start tag was seen, because only that tag creates the list.
            if (null == this.resolutionList) {
                return null;
            }

            if (!this.resolutionList.isEmpty()) {
                // Copies the entries in document order.
                this.resolutitons = new ConvertResolution[this.resolutionList.size()];
                int index = 0;
                for (ConvertResolution entry : resolutionList) {
                    this.resolutitons[index] = entry;
                    index++;
                }
                return resolutitons;
            }
            return null;
        }

        @Override
        public final void startDocument() throws SAXException {
        }

        @Override
        public final void endDocument() throws SAXException {
        }

        @Override
        public final void startElement(String namespaceURI, String localName,
                String qName, Attributes atts) throws SAXException {
            if ("PlayConvert".equalsIgnoreCase(localName)) {
                this.state = statePlayConvert;
                // Every PlayConvert start discards any entries collected earlier.
                resolutionList = new ArrayList<ConvertResolution>();
            } else if ("VideoResolutionList".equalsIgnoreCase(localName)) {
                this.state = stateResolutionList;
            } else if ("VideoResolutionEntry".equalsIgnoreCase(localName)) {
                this.state = stateResolutionEntry;
                // A new entry starts here and is only added to the result when its closing tag
                // arrives.
                this.resolution = new ConvertResolution();
            } else if ("Index".equalsIgnoreCase(localName)) {
                this.state = stateIndex;
            } else if ("Name".equalsIgnoreCase(localName)) {
                this.state = stateName;
            } else if ("Resolution".equalsIgnoreCase(localName)) {
                this.state = stateResolution;
            } else if ("VideoFrameRate".equalsIgnoreCase(localName)) {
                this.state = stateFrameRate;
                // A fresh list, so frame rates from one entry never mix with another's.
                this.frameRateList = new ArrayList<IdName>();
            } else if ("VideoBitrate".equalsIgnoreCase(localName)) {
                this.state = stateBitrate;
                this.bitrateList = new ArrayList<ConvertBitrate>();
            } else if ("Min".equalsIgnoreCase(localName)) {
                this.state = stateMin;
            } else if ("Max".equalsIgnoreCase(localName)) {
                this.state = stateMax;
            } else if ("Range".equalsIgnoreCase(localName)) {
                this.state = stateRange;
            } else {
                // Text under unrecognised elements is ignored, because characters has no case for
                // 0.
                this.state = 0;
            }
        }

        @Override
        public final void endElement(String namespaceURI, String localName,
                String qName) throws SAXException {
            if ("VideoFrameRate".equalsIgnoreCase(localName)) {
                // Turns the collected frame rates into an array on the current entry. An empty
                // VideoFrameRate gives an empty array.
                this.idNames = new IdName[this.frameRateList.size()];
                int index = 0;
                for (IdName entry : this.frameRateList) {
                    this.idNames[index] = entry;
                    index++;
                }
                this.resolution.frameRates = this.idNames;
            } else if ("VideoBitrate".equalsIgnoreCase(localName)) {
                // Does the same for bitrates. For example, Range "256,512" leaves two bitrates on
                // the entry.
                this.convertBitrates  = new ConvertBitrate[this.bitrateList.size()];
                int index = 0;
                for (ConvertBitrate entry : this.bitrateList) {
                    this.convertBitrates[index] = entry;
                    index++;
                }
                this.resolution.bitrates = this.convertBitrates;
            } else if ("VideoResolutionEntry".equalsIgnoreCase(localName)) {
                // Entries that never close are not added.
                this.resolutionList.add(this.resolution);
            }
        }

        @Override
        public final void characters(char[] ch, int start, int length)
                throws SAXException {
            // SAX may deliver an element's text in several calls. Only the first call after a
            // start tag is used, because the state is reset to -1 below.
            String value = new String(ch, start, length);
            switch (this.state) {
                case statePlayConvert: {
                    // Logs once for each PlayConvert start if text, including whitespace, follows
                    // it before the next child tag.
                    AndroidpnLog.logInfo("PlaybackConvertAbilityXMLAnalysis", "文件支持转码回放");
                }
                    break;
                case stateIndex: {
                    this.resolution.index = parseInt(value);
                }
                    break;
                case stateName: {
                    this.resolution.name = value;
                }
                    break;
                case stateFrameRate: {
                    parseFrameRates(value);
                }
                    break;
                case stateMin: {
                    // Min text is stored in heightCode.
                    this.resolution.heightCode = parseInt(value);
                }
                    break;
                case stateMax: {
                    // Max text is stored in widthCode.
                    this.resolution.widthCode = parseInt(value);
                }
                    break;
                case stateRange: {
                    parseBitrateRange(value);
                }
                    break;
                default:
                    // States without a case (the list, entry, Resolution and VideoBitrate tags, 0
                    // and -1) return without resetting. For example, whitespace after
                    // VideoResolutionList is skipped.
                    return;
            }
            this.state = -1;
        }
        
        private void parseBitrateRange(String value) {
        	// Tokens are not trimmed, so "256, 512" passes " 512" with its space to
        	// ConvertBitrate.
        	String[] bitrate = value.split(",");
        	for(String br : bitrate){
        		this.bitrateList.add(new ConvertBitrate(br));
        	}
        }
        

        private void parseFrameRates(String value) {
            // For example, "0,17,x" yields (0,"25/30"), (17,"25") and (-1,"undefined").
            String[] frameRates = value.split(",");
            for (String frameRate : frameRates) {
                int id = parseInt(frameRate);
                // 帧率编码对应的显示名称
                String name;
                // Any code outside -2..32, or text that is not numeric, falls to "undefined".
                switch (parseInt(frameRate)) {
                    case -2:
                        name = "auto";
                        break;
                    case 0:
                        name = "25/30";
                        break;
                    case 1:
                        name = "1/16";
                        break;
                    case 2:
                        name = "1/8";
                        break;
                    case 3:
                        name = "1/4";
                        break;
                    case 4:
                        name = "1/2";
                        break;
                    case 5:
                        name = "1";
                        break;
                    case 6:
                        name = "2";
                        break;
                    case 7:
                        name = "4";
                        break;
                    case 8:
                        name = "6";
                        break;
                    case 9:
                        name = "8";
                        break;
                    case 10:
                        name = "10";
                        break;
                    case 11:
                        name = "12";
                        break;
                    case 12:
                        name = "16";
                        break;
                    case 13:
                        name = "20";
                        break;
                    case 14:
                        name = "15";
                        break;
                    case 15:
                        name = "18";
                        break;
                    case 16:
                        name = "22";
                        break;
                    case 17:
                        name = "25";
                        break;
                    case 18:
                        name = "30";
                        break;
                    case 19:
                        name = "35";
                        break;
                    case 20:
                        name = "40";
                        break;
                    case 21:
                        name = "45";
                        break;
                    case 22:
                        name = "50";
                        break;
                    case 23:
                        name = "55";
                        break;
                    case 24:
                        name = "60";
                        break;
                    case 25:
                        name = "3";
                        break;
                    case 26:
                        name = "5";
                        break;
                    case 27:
                        name = "7";
                        break;
                    case 28:
                        name = "9";
                        break;
                    case 29:
                        name = "100";
                        break;
                    case 30:
                        name = "120";
                        break;
                    case 31:
                        name = "24";
                        break;
                    case 32:
                        name = "48";
                        break;
                    default:
                        name = "undefined";
                        break;
                }
                // The id keeps the raw parsed code, even when the label is "undefined".
                this.frameRateList.add(new IdName(id, name));
            }
        }

        // ==============================================================
        // ==============================================================
        // 数据部分

        /** 解析状态 */
        private int state = -1;
    }
}
