/*
 * Fetches gray configs for a set of GrayConfigType keys from the getDomainRetrofitType1 ConfigApi
 * client. It turns the response map into a list, with each key parsed as the integer gray type,
 * and stores any non-empty result through GrayConfigRepository before returning it.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.pre.http.api.ConfigApi;
import com.videogo.pre.http.bean.config.GrayConfigResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.config.GrayConfig;
import com.videogo.pre.model.config.GrayConfigType;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GrayConfigDataSource extends BaseDataSource {

    private ConfigApi configApi = RetrofitFactory.getDomainRetrofitType1().create(ConfigApi.class);

    public GrayConfigDataSource(BaseRepository repository) {
        super(repository);
    }

    public List<GrayConfig> getGrayConfigs(GrayConfigType[] types) throws VideoGoNetSDKException{
        // Comma-separated list of the requested keys
        StringBuilder builder = new StringBuilder();
        for (GrayConfigType type : types){
            builder.append(type.key).append(',');
        }
        // Drops the trailing comma, so keys a and b give "a,b," and then "a,b". types must be
        // non-empty, because an empty builder makes this deleteCharAt(-1) throw.
        builder.deleteCharAt(builder.length() - 1);

        GrayConfigResp resp = configApi.getGrayConfig(builder.toString()).execute();
        List<GrayConfig> grayConfigs = new ArrayList<>();
        for (Map.Entry<String, GrayConfig> entry : resp.grayConfigInfos.entrySet()) {
            // A null value still adds an entry, built from the parsed key with null for the other
            // two fields. Every key must parse as an integer, or parseInt throws
            // NumberFormatException.
            if (entry.getValue() == null) {
                grayConfigs.add(new GrayConfig(Integer.parseInt(entry.getKey()), null, null));
                continue;
            }
            entry.getValue().setGrayType(Integer.parseInt(entry.getKey()));
            grayConfigs.add(entry.getValue());
        }
        if (grayConfigs.size() > 0) {
            GrayConfigRepository.saveGrayConfigs(grayConfigs).local();
        }
        return grayConfigs;
    }
}
