/*
 * Binds GrayConfig to the generic Realm-backed DAO with an Integer key. newModelHolder describes
 * the model to the data layer: one named ModelField per property, each reading and writing through
 * GrayConfig's public getters and setters, with grayType registered as the key field. It also
 * supplies a copy method that builds a plain new instance.
 */
package com.videogo.pre.model.config;

import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmDao;
import com.oblatix.ezdatasource.db.model.ModelField;
import com.oblatix.ezdatasource.db.model.ModelHolder;

public class GrayConfigDao extends RealmDao<GrayConfig, Integer> {

    public GrayConfigDao(DbSession session) {
        super(GrayConfig.class, session);
    }

    @Override
    public ModelHolder<GrayConfig, Integer> newModelHolder() {
        return new ModelHolder<GrayConfig, Integer>(){
            {
                // Each ModelField name is the same string as the matching GrayConfig field, and
                // the holder's fields map is keyed by that string.
                ModelField<GrayConfig, Integer> grayTypeField = new ModelField<GrayConfig, Integer>("grayType") {
                    @Override
                    public Integer getFieldValue(GrayConfig model) {
                        return model.getGrayType();
                    }

                    @Override
                    public void setFieldValue(GrayConfig model, Integer value) {
                        // The Integer is unboxed here, so a null value throws
                        // NullPointerException.
                        model.setGrayType(value);
                    }
                };
                fields.put(grayTypeField.getFieldName(), grayTypeField);
                // Marks grayType as the key, which matches the Integer key type this DAO declares.
                keyField = grayTypeField;

                ModelField<GrayConfig, String> switchStatusField = new ModelField<GrayConfig, String>("switchStatus") {
                    @Override
                    public String getFieldValue(GrayConfig model) {
                        return model.getSwitchStatus();
                    }

                    @Override
                    public void setFieldValue(GrayConfig model, String value) {
                        model.setSwitchStatus(value);
                    }
                };
                fields.put(switchStatusField.getFieldName(), switchStatusField);

                ModelField<GrayConfig, String> descField = new ModelField<GrayConfig, String>("desc") {
                    @Override
                    public String getFieldValue(GrayConfig model) {
                        return model.getDesc();
                    }

                    @Override
                    public void setFieldValue(GrayConfig model, String value) {
                        model.setDesc(value);
                    }
                };
                fields.put(descField.getFieldName(), descField);

            }

            @Override
            public GrayConfig copy(GrayConfig model) {
                // Copies the three values one by one into an object made with the no-argument
                // constructor, so later changes to the source do not reach the copy.
                GrayConfig grayConfig = new GrayConfig();
                grayConfig.setGrayType(model.getGrayType());
                grayConfig.setSwitchStatus(model.getSwitchStatus());
                grayConfig.setDesc(model.getDesc());
                return grayConfig;
            }
        };
    }
}
