/*
 * Maps a URL kind and the server environment to a concrete address. The constructor, run through
 * init, fills a static SparseArray whose keys hold a group value in the upper bits and an
 * environment code in the low four bits. It also builds a version query parameter from the app
 * version name. getUrl works out the environment code once, from the first host label of the
 * configured server address, and looks up the key that combines group and environment. init must
 * run before getUrl, since getUrl reads the static table.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.SparseArray;

import com.videogo.util.Utils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UrlConfig {
    /**
     * Stays null until init is called, so getInstance returns null before that.
     */
    private static UrlConfig instance;

    public static int flagMask = 0x7FD3;

    /**
     * 来自app的标记
     */
    public static String appParam = "&f=app";

    /**
     * 来自android的标记
     */
    public static String fromParam = "&from=android";

    /**
     * 这个版本的标记
     */
    public static String versionParam;

    /**
     * 帮助首页
     */
    public static int shipinGroup = 0x10000;
  
    /**
     * 帮助页面
     */
    public static int helpGroup = 0x20000;

    /**
     * 移动版网站
     */
    public static int mobileGroup = 0x30000;

    /**
     * 网站
     */
    public static int websiteGroup = 0x40000;

    /**
     * 萤石观i
     */
    public static int ipGroup = 0x50000;

    /**
     * 萤石云视频
     */
    public static int cloudGroup = 0x60000;

    /**
     * 萤石观APP
     */
    public static int appGroup = 0x70000;

    /**
     * gc页面
     */
    @Deprecated
    public static int gcGroup = 0x80000;

    /**
     * 评论
     */
    @Deprecated
    public static int commentGroup = 0x90000;

    /**
     * 认证服务地址
     */
    @Deprecated
    public static int authGroup = 0xA0000;

    /**
     * 设备通信域名信息
     */
    public static int hostGroup = 0xB0000;
  
    /**
     * 预留url 的组
     */
    public static int reservedGroup = 0xC0000;

    /**
     * 发现广场url
     */
    public static int squareGroup = 0xD0000;

    /**
     * 服务页面
     */
    public static int serviceGroup = 0xE0000;

    /**
     * 论坛帖子
     */
    public static int bbsGroup = 0xF0000;

    /**
     * 隐私策略
     */
    public static int policyGroup = 0x100000;

    /**
     * 类型掩码
     */
    private static int groupMask = 0xFFFF0000;

    /**
     * -1 means not yet parsed. After the first getUrl call it holds 0x0 to 0x9 or 0xF and is never
     * reset, so a later change of server address is not picked up.
     */
    private static int cachedRegionIndex = -1;
    /**
     * Static and shared by all instances; it is filled only on the first construction.
     */
    private static SparseArray<String> urlTable;

    /**
     * Each call makes a new instance, but the version parameter and the table are built only once
     * because both are guarded by null checks.
     */
    public static void init(Context context) {
        instance = new UrlConfig(context);
    }

    public static UrlConfig getInstance() {
        return instance;
    }


    private UrlConfig(Context context) {
        // 版本
        if (versionParam == null) {
            versionParam = "&version=";
            String vn = Utils.getVersionName(context);
            final Pattern pattern = Pattern.compile("^(\\d+\\.\\d+\\.\\d+)\\..*$");
            Matcher matcher = pattern.matcher(vn);
            if (matcher.find()) {
                versionParam += matcher.group(1);
            }
        }

        // The null check also keeps the |= steps below from running twice, which would otherwise
        // rewrite the public group fields again.
        if (urlTable == null) {
            urlTable = new SparseArray<String>();
            // 每组最后一项把组值并上0xF，使其可按环境值取出
          
            if (Build.MODEL.startsWith("PLK")) {
                urlTable.append(shipinGroup | 0x0, "https://test.video-portal.example/mhelp/index.html?typefrom=huawei");
                urlTable.append(shipinGroup | 0x3, "https://test1.video-cloud.example/mhelp/index.html?typefrom=huawei");
                urlTable.append(shipinGroup | 0x1, "https://test2.video-cloud.example/mhelp/index.html?typefrom=huawei");
                urlTable.append(shipinGroup | 0x4, "https://test5.video-cloud.example/mhelp/index.html?typefrom=huawei");
                urlTable.append(shipinGroup | 0x5, "https://stest2.video-cloud.example/mhelp/index.html?typefrom=huawei");
                // outer
                urlTable.append(shipinGroup | 0x2, "https://pbportal.video-cloud.example/mhelp/index.html?typefrom=huawei");
                // Stores the production entry under group|0xF and leaves shipinGroup holding
                // 0x1000F; callers pass that value to getUrl so that the region code can select
                // any entry in the group.
                urlTable.append(shipinGroup |= 0xF, "https://i.video-cloud.example/mhelp/index.html?typefrom=huawei");
            } else {
                urlTable.append(shipinGroup | 0x0, "https://test.video-portal.example/mhelp/index.html");
                urlTable.append(shipinGroup | 0x3, "https://test1.video-cloud.example/mhelp/index.html");
                urlTable.append(shipinGroup | 0x1, "https://test2.video-cloud.example/mhelp/index.html");
                urlTable.append(shipinGroup | 0x4, "https://test5.video-cloud.example/mhelp/index.html");
                urlTable.append(shipinGroup | 0x5, "https://stest2.video-cloud.example/mhelp/index.html");
                // outer
                urlTable.append(shipinGroup | 0x2, "https://pbportal.video-cloud.example/mhelp/index.html");
                urlTable.append(shipinGroup |= 0xF, "https://i.video-cloud.example/mhelp/index.html");
            }

            // Single-entry groups keep their plain value. ANDing 0x20000 with the mask in getUrl
            // leaves it unchanged, so every region returns this one entry.
            urlTable.append(helpGroup, "http://m.video-cloud.example/help/deviceConnect.html");
            urlTable.append(mobileGroup | 0x0, "https://testfix-m.video-cloud.example");
            urlTable.append(mobileGroup | 0x3, "https://test01-m.video-cloud.example");
            urlTable.append(mobileGroup | 0x1, "https://test02-m.video-cloud.example");
            urlTable.append(mobileGroup | 0x6, "https://test03-m.video-cloud.example");
            urlTable.append(mobileGroup | 0x7, "https://test04-m.video-cloud.example");
            urlTable.append(mobileGroup | 0x4, "https://test05-m.video-cloud.example");
            urlTable.append(mobileGroup | 0x5, "https://testfix-m.video-cloud.example");
            urlTable.append(mobileGroup | 0x8, "https://test06-m.video-cloud.example");
            urlTable.append(mobileGroup | 0x9, "https://testfix-m.video-cloud.example");
            // outer
            urlTable.append(mobileGroup | 0x2, "https://pbm.video-cloud.example");
            urlTable.append(mobileGroup |= 0xF, "https://m.video-cloud.example");

            // 官网
            urlTable.append(websiteGroup | 0x0, "http://www.home-camera.example");
            // outer
            urlTable.append(websiteGroup |= 0xF, "http://www.video-cloud.example");

            // 萤石观i
            urlTable.append(ipGroup, "http://i.video-cloud.example");

            // 萤石云视频
            urlTable.append(cloudGroup, "http://yun.video-cloud.example/mobileCloud/index.html");

            // 萤石观APP
            urlTable.append(appGroup | 0x0, "http://pbapp.video-cloud.example");
            // Several regions share an address but still need their own keys, because lookup is an
            // exact key match.
            urlTable.append(appGroup | 0x3, "http://pbapp.video-cloud.example");
            urlTable.append(appGroup | 0x1, "http://pbapp.video-cloud.example");
            urlTable.append(appGroup | 0x4, "http://pbapp.video-cloud.example");
            urlTable.append(appGroup | 0x5, "http://pbapp.video-cloud.example");
            urlTable.append(appGroup | 0x2, "http://pbapp.video-cloud.example");
            urlTable.append(appGroup |= 0xF, "http://app.video-cloud.example");

            // gc页面
            urlTable.append(gcGroup | 0x0, "http://pbyun.video-cloud.example/test/mobile/gc.html");
            urlTable.append(gcGroup | 0x3, "http://pbyun.video-cloud.example/mobile/gc.html");
            urlTable.append(gcGroup | 0x1, "http://pbyun.video-cloud.example/test2/mobile/gc.html");
            urlTable.append(gcGroup | 0x4, "http://pbyun.video-cloud.example/test5/mobile/gc.html");
            urlTable.append(gcGroup | 0x5, "http://pbyun.video-cloud.example/stest2/mobile/gc.html");
            // outer
            urlTable.append(gcGroup | 0x2, "http://pbyun.video-cloud.example/pb/mobile/gc.html");
            urlTable.append(gcGroup |= 0xF, "http://yun.video-cloud.example/mobile/gc.html");

            // 评论
            urlTable.append(commentGroup | 0x0, "http://pbyun.video-cloud.example/test/mobile/comment.html");
            urlTable.append(commentGroup | 0x3, "http://pbyun.video-cloud.example/mobile/comment.html");
            urlTable.append(commentGroup | 0x1, "http://pbyun.video-cloud.example/test2/mobile/comment.html");
            urlTable.append(commentGroup | 0x4, "http://pbyun.video-cloud.example/test5/mobile/comment.html");
            urlTable.append(commentGroup | 0x5, "http://pbyun.video-cloud.example/stest2/mobile/comment.html");
            // outer
            urlTable.append(commentGroup | 0x2, "http://pbyun.video-cloud.example/pb/mobile/comment.html");
            urlTable.append(commentGroup |= 0xF, "http://yun.video-cloud.example/mobile/comment.html");

            // 认证服务地址
            urlTable.append(authGroup | 0x0, "https://testauth.video-cloud.example");
            urlTable.append(authGroup | 0x3, "https://test1auth.video-cloud.example");
            urlTable.append(authGroup | 0x1, "https://test2auth.video-cloud.example");
            urlTable.append(authGroup | 0x4, "https://test5auth.video-cloud.example");
            urlTable.append(authGroup | 0x5, "https://stest2auth.video-cloud.example");

            // outer
            urlTable.append(authGroup | 0x2, "https://pbauth.video-cloud.example");
            urlTable.append(authGroup |= 0xF, "https://auth.video-cloud.example");

            // 设备通信域名
            urlTable.append(hostGroup | 0x0, "test.video-portal.example");
            urlTable.append(hostGroup | 0x3, "test1.video-cloud.example");
            urlTable.append(hostGroup | 0x1, "test2.video-cloud.example");
            urlTable.append(hostGroup | 0x4, "test5.video-cloud.example");
            urlTable.append(hostGroup | 0x5, "stest2.video-cloud.example");
            // Entries in this group are bare host names without a scheme, unlike the other groups.
            urlTable.append(hostGroup | 0x2, "pbportal.video-portal.example");
            urlTable.append(hostGroup |= 0xF, "wuhancloud.video-cloud.example");

            // 发现广场url 广场的url
            urlTable.append(squareGroup | 0x0, "http://square.video-cloud.example/square/mobile/thirdparty/help.html");
            urlTable.append(squareGroup | 0x3, "http://square.video-cloud.example/square/mobile/thirdparty/help.html");
            urlTable.append(squareGroup | 0x1, "http://square.video-cloud.example/square/mobile/thirdparty/help.html");
            urlTable.append(squareGroup | 0x4, "http://test5square.video-cloud.example:9554/square/mobile/thirdparty/help.html");
            // outer
            urlTable.append(squareGroup | 0x2, "http://square.video-cloud.example/square/mobile/thirdparty/help.html");
            // SparseArray.append falls back to an ordinary put when a key is not the largest so
            // far, so out-of-order keys such as group|0x3 after group|0x0 are stored correctly.
            urlTable.append(squareGroup |= 0xF, "http://square.video-cloud.example/square/mobile/thirdparty/help.html");

            // 服务页面
            urlTable.append(serviceGroup, "http://service.video-cloud.example/mobile?back_from=app_ez_cloud");

            // 论坛帖子
            urlTable.append(bbsGroup, "http://bbs.video-cloud.example/thread-29382-1-1.html");

            // 隐私策略
            urlTable.append(policyGroup, "http://service.video-cloud.example/mobile/policy.html");

      }
    }

    /**
     * 获取Url
     * @param urlType
     * @return url
     */
    public static String getUrl(int urlType) {
        // 1)组合类型掩码和语言值
        int urlValueToBeReturned = groupMask | 0x0 | (("en".equals(Locale.getDefault().getLanguage())) ? 0x0 : 0xF0);
        // The language bits 0xF0 survive the final AND only when urlType has bits 4 to 7 set; none
        // of the group constants here do, so for them the language makes no difference.
        int region = 0;
        // 2)取服务器环境值，只解析一次
        if (cachedRegionIndex == -1) {
            // Only the first host label matters: an address whose first label is test5 gives
            // region 0x4, while an unknown label or an address the pattern misses gives 0xF.
            String serverAddrString = LocalInfoManager.getInstance().getServerAddress(false, true);
            final Pattern pattern = Pattern.compile("^https?\\:\\/\\/(\\w+)\\..+$");
            Matcher matcher = pattern.matcher(serverAddrString);
            if (matcher.find()) {
                String type = matcher.group(1);
                if ("test".equalsIgnoreCase(type))
                    region = 0x0;
                else if ("test1".equalsIgnoreCase(type))
                    region = 0x3;
                else if ("test2".equalsIgnoreCase(type))
                    region = 0x1;
                else if ("test3".equalsIgnoreCase(type))
                    region = 0x6;
                else if ("pbportal".equalsIgnoreCase(type))
                    region = 0x2;
                else if ("test4".equalsIgnoreCase(type))
                    region = 0x7;
                else if ("test5".equalsIgnoreCase(type))
                    region = 0x4;
                else if ("test6".equalsIgnoreCase(type))
                    region = 0x8;
                else if ("testfix".equalsIgnoreCase(type))
                    region = 0x9;
                else if ("stest2".equalsIgnoreCase(type))
                    region = 0x5;
                else
                    region = 0xF;
            } else {
                region = 0xF;
            }

            cachedRegionIndex = region;
        } else {
            region = cachedRegionIndex;
        }

        // 3)根据类型/环境值，获取对应的url
        urlValueToBeReturned = urlType & (urlValueToBeReturned | region);
        // Trace for urlType 0x1000F (shipinGroup after init), English, region 0x3: the mask is
        // 0xFFFF0003 and the AND gives 0x10003, the entry stored under group|0x3. Region 0xF gives
        // 0x1000F, the production entry. A missing key, such as websiteGroup with region 0x3,
        // returns null.
        return urlTable.get(urlValueToBeReturned, null);
    }
}
