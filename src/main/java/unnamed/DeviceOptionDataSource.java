/*
 * Reads and writes device settings (door opening, speaker and microphone volume, motion-detection
 * sensitivity and the motion-detection area grid) by sending ISAPI-style text requests through the
 * cloud APIs. Each call builds a request line such as "PUT /ISAPI/...\r\n " followed by an XML
 * body from XmlUtils, runs it synchronously with execute(), and parses the reply XML into a result
 * bean. openDoor goes through userDeviceApi and checks meta.code 200, while the other calls go
 * through deviceApi and check resultCode 0. A missing reply, a failed check or a parse error ends
 * in VideoGoNetSDKException.
 */
package unnamed;

import android.text.TextUtils;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.api.DeviceOptionApi;
import com.videogo.pre.http.api.UserDeviceApi;
import com.videogo.pre.http.bean.device.TransmissionResp;
import com.videogo.pre.http.bean.device.UserDeviceResp;
import com.videogo.pre.http.bean.device.option.isapi.req.AudioIn;
import com.videogo.pre.http.bean.device.option.isapi.req.AudioOutput;
import com.videogo.pre.http.bean.device.option.isapi.req.DoorOpenReq;
import com.videogo.pre.http.bean.device.option.isapi.req.SetMotionAreaReq;
import com.videogo.pre.http.bean.device.option.isapi.req.SetMotionSenseReq;
import com.videogo.pre.http.bean.device.option.isapi.res.MicroVolumeGetRes;
import com.videogo.pre.http.bean.device.option.isapi.res.MotionAreaRes;
import com.videogo.pre.http.bean.device.option.isapi.res.MotionAreaResult;
import com.videogo.pre.http.bean.device.option.isapi.res.MotionSenseRes;
import com.videogo.pre.http.bean.device.option.isapi.res.NormalIsapiRes;
import com.videogo.pre.http.bean.device.option.isapi.res.SpeakerVolumeGetRes;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ByteUtil;
import com.videogo.util.XmlUtils;

public final class DeviceOptionDataSource extends BaseDataSource {
   /**
    * deviceOptionApi and userDeviceApi come from the Type1 domain Retrofit and deviceApi from the
    * plain one, so requests travel through different client setups.
    */
   public DeviceOptionApi deviceOptionApi = RetrofitFactory.getDomainRetrofitType1().create(DeviceOptionApi.class);
   private DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);
   private UserDeviceApi userDeviceApi = RetrofitFactory.getDomainRetrofitType1().create(UserDeviceApi.class);

   public DeviceOptionDataSource(BaseRepository repository) {
      super(repository);
   }

   /**
    * Sends a remote door-open command. doorNo appears both in the ISAPI path and as a separate
    * argument to userDeviceApi.isapi, and success means meta.code 200 rather than resultCode 0.
    */
   public final NormalIsapiRes openDoor(String deviceSerial, int doorNo) throws VideoGoNetSDKException {
      DoorOpenReq req = new DoorOpenReq("open", doorNo);
      String empty = "";

      String body;
      try {
         body = XmlUtils.toXml(req);
      } catch (Exception e) {
         e.printStackTrace();
         // If serialization fails, the request still goes out with only the request line and no
         // XML body.
         body = empty;
      }

      // The request line and the body are joined by CRLF plus a space, and every PUT in this class
      // uses the same layout.
      body = "PUT /ISAPI/AccessControl/RemoteControl/door/" + doorNo + "\r\n " + body;
      UserDeviceResp resp = this.userDeviceApi.isapi(deviceSerial, doorNo, "100044", body).execute();
      if (resp != null && resp.meta.code == 200) {
         try {
            return XmlUtils.fromXml(resp.data, NormalIsapiRes.class);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      // Reached on a missing reply, a code other than 200, or an XML parse failure, whose
      // exception is printed and swallowed first.
      throw new VideoGoNetSDKException();
   }

   /**
    * A GET carries no body, so the request ends right after the CRLF.
    */
   public final SpeakerVolumeGetRes getSpeakerVolume(String deviceSerial, int channelNo) throws VideoGoNetSDKException {
      TransmissionResp resp = this.deviceApi.isapi(deviceSerial, 19713, "GET /ISAPI/System/Audio/AudioOut/channels/" + channelNo + "\r\n").execute();
      if (resp != null && resp.resultCode == 0) {
         try {
            return XmlUtils.fromXml(resp.data, SpeakerVolumeGetRes.class);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      throw new VideoGoNetSDKException();
   }

   /**
    * Wraps volume in an AudioOutVolume tagged audioOutput and passes it through without any range
    * check.
    */
   public final NormalIsapiRes setSpeakerVolume(String deviceSerial, int volume, int channelNo) throws VideoGoNetSDKException {
      AudioOutput output = new AudioOutput();
      AudioOutput.AudioOutVolume outVolume = new AudioOutput.AudioOutVolume();
      outVolume.volume = volume;
      outVolume.type = "audioOutput";
      output.audioOutVolume = outVolume;
      String empty = "";

      String body;
      try {
         body = XmlUtils.toXml(output);
      } catch (Exception e) {
         e.printStackTrace();
         body = empty;
      }

      body = "PUT /ISAPI/System/Audio/AudioOut/channels/" + channelNo + "\r\n " + body;
      TransmissionResp resp = this.deviceApi.isapi(deviceSerial, 19713, body).execute();
      if (resp != null && resp.resultCode == 0) {
         try {
            return XmlUtils.fromXml(resp.data, NormalIsapiRes.class);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      throw new VideoGoNetSDKException();
   }

   /**
    * Mirrors getSpeakerVolume on the AudioIn channel path, parsing the reply into
    * MicroVolumeGetRes.
    */
   public final MicroVolumeGetRes getMicroVolume(String deviceSerial, int channelNo) throws VideoGoNetSDKException {
      TransmissionResp resp = this.deviceApi.isapi(deviceSerial, 19713, "GET /ISAPI/System/Audio/AudioIn/channels/" + channelNo + "\r\n").execute();
      if (resp != null && resp.resultCode == 0) {
         try {
            return XmlUtils.fromXml(resp.data, MicroVolumeGetRes.class);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      throw new VideoGoNetSDKException();
   }

   /**
    * Mirrors setSpeakerVolume on the AudioIn path, with the volume tagged audioInput.
    */
   public final NormalIsapiRes setMicroVolume(String deviceSerial, int volume, int channelNo) throws VideoGoNetSDKException {
      AudioIn input = new AudioIn();
      AudioIn.AudioInVolume inVolume = new AudioIn.AudioInVolume();
      inVolume.volume = volume;
      inVolume.type = "audioInput";
      input.audioInVolume = inVolume;
      String empty = "";

      String body;
      try {
         body = XmlUtils.toXml(input);
      } catch (Exception e) {
         e.printStackTrace();
         body = empty;
      }

      body = "PUT /ISAPI/System/Audio/AudioIn/channels/" + channelNo + "\r\n " + body;
      TransmissionResp resp = this.deviceApi.isapi(deviceSerial, 19713, body).execute();
      if (resp != null && resp.resultCode == 0) {
         try {
            return XmlUtils.fromXml(resp.data, NormalIsapiRes.class);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      throw new VideoGoNetSDKException();
   }

   /**
    * Reads the channel's motionDetection document. getMotionArea fetches the same path but parses
    * it as MotionAreaRes.
    */
   public final MotionSenseRes getMotionSense(String deviceSerial, int channelNo) throws VideoGoNetSDKException {
      String request = "GET /ISAPI/System/Video/inputs/channels/" + channelNo + "/motionDetection\r\n";
      TransmissionResp resp = this.deviceApi.isapi(deviceSerial, 19713, request).execute();
      if (resp != null && resp.resultCode == 0) {
         try {
            return XmlUtils.fromXml(resp.data, MotionSenseRes.class);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      throw new VideoGoNetSDKException();
   }

   /**
    * Writes only sensitivityLevel into the request's motionDetectionLayout, which the
    * SetMotionSenseReq constructor is relied on to create.
    */
   public final NormalIsapiRes setMotionSense(String deviceSerial, int channelNo, int sensitivityLevel) throws VideoGoNetSDKException {
      SetMotionSenseReq req = new SetMotionSenseReq();
      req.motionDetectionLayout.sensitivityLevel = sensitivityLevel;
      String empty = "";

      String body;
      try {
         body = XmlUtils.toXml(req);
      } catch (Exception e) {
         e.printStackTrace();
         body = empty;
      }

      body = "PUT /ISAPI/System/Video/inputs/channels/" + channelNo + "/motionDetection\r\n " + body;
      TransmissionResp resp = this.deviceApi.isapi(deviceSerial, 19713, body).execute();
      if (resp != null && resp.resultCode == 0) {
         try {
            return XmlUtils.fromXml(resp.data, NormalIsapiRes.class);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      throw new VideoGoNetSDKException();
   }

   /**
    * Decodes the grid through parseMotionArea. A null result, from a wrong grid size or map
    * length, ends in VideoGoNetSDKException, and so does any exception thrown while decoding.
    */
   public final MotionAreaResult getMotionArea(String deviceSerial, int channelNo) throws VideoGoNetSDKException {
      String request = "GET /ISAPI/System/Video/inputs/channels/" + channelNo + "/motionDetection\r\n";
      TransmissionResp resp = this.deviceApi.isapi(deviceSerial, 19713, request).execute();
      if (resp != null && resp.resultCode == 0) {
         try {
            MotionAreaResult result = parseMotionArea(XmlUtils.fromXml(resp.data, MotionAreaRes.class));
            if (result != null) {
               return result;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      throw new VideoGoNetSDKException();
   }

   /**
    * Turns the packed gridMap string into one entry per cell in result.mapArray, but only for a
    * 22-column by 18-row grid (396 cells); any other size returns null. Each row takes six
    * characters: five carry four cells and the sixth carries two, so a row holds 5*4+2 = 22 cells
    * and the map holds 18*6 = 108 characters.
    */
   private static MotionAreaResult parseMotionArea(MotionAreaRes res) {
      if (res == null) {
         return null;
      } else {
         MotionAreaResult result = new MotionAreaResult();
         // Without a grid element, the sizes keep MotionAreaResult's defaults, and the 22x18 check
         // below decides whether decoding happens.
         if (res.grid != null) {
            result.columnNum = res.grid.columnGranularity;
            result.rowNum = res.grid.rowGranularity;
         }

         if (result.columnNum == 22 && result.rowNum == 18) {
            String gridMap = res.motionDetectionLayout.layout.gridMap;
            // 108 characters means 18 rows of 6, and any other length cannot fill exactly 396
            // cells.
            if (gridMap.length() != 108) {
               AndroidpnLog.error("DeviceOptionData", "illegal data!!!");
               return null;
            } else {
               byte[] bits = new byte[4];
               char[] chars = gridMap.toCharArray();
               int length = chars.length;
               int position = 0;

               byte count;
               // every character carries four cells, except each sixth one which closes a row with two
               for(int index = 0; index < length; ) {
                  char current = chars[index];
                  int next = index + 1;
                  ByteUtil.charToBits(bits, current);
                  // next is 1-based, so characters 6, 12, ... 108 close a row. For example, index
                  // 5 writes positions 20-21, which ends row one at 22 cells, and index 6 starts
                  // row two at position 22.
                  if (next % 6 == 0) {
                     count = 2;
                  } else {
                     count = 4;
                  }

                  for(int bit = 0; bit < count; ++bit) {
                     result.mapArray[position] = bits[bit];
                     ++position;
                  }

                  index = next;
               }

               return result;
            }
         } else {
            return null;
         }
      }
   }

   /**
    * Inverse of parseMotionArea: packs a 396-entry mapArray back into the 108-character gridMap
    * and PUTs it to the channel's motionDetection path. A null or wrongly sized mapArray leaves
    * gridMap empty, so the method throws before any request is sent.
    */
   public final NormalIsapiRes setMotionArea(String deviceSerial, byte[] mapArray, int channelNo) throws VideoGoNetSDKException {
      String gridMap = "";
      if (mapArray != null) {
         if (mapArray.length == 396) {
            StringBuilder builder = new StringBuilder();
            byte[] bits = new byte[4];
            int index = 0;

            // pack the 22x18 cell grid into 108 characters, six characters per row
            while(index < 108) {
               // Gives the first cell for this character: four cells per character, minus the two
               // cells that each completed row lacks. For example, index 6 gives 24 - 2 = 22 (the
               // start of row two), and index 11 gives 44 - 2 = 42, copying cells 42-43 to close
               // row two.
               int start = index * 4 - index / 6 * 2;
               int next = index + 1;
               int count;
               if (next % 6 == 0) {
                  count = 2;
               } else {
                  count = 4;
               }

               System.arraycopy(mapArray, start, bits, 0, count);
               // bits is reused across characters, so the two unused slots are set to 1 rather
               // than keeping cells from the previous character.
               if (count == 2) {
                  bits[2] = 1;
                  bits[3] = 1;
               }

               builder.append(ByteUtil.bitsToChar(bits));
               index = next;
            }

            gridMap = builder.toString();
         }
      }

      if (TextUtils.isEmpty(gridMap)) {
         throw new VideoGoNetSDKException();
      } else {
         SetMotionAreaReq req = new SetMotionAreaReq();
         req.motionDetectionLayout.layout.gridMap = gridMap;
         String body = "";

         try {
            body = XmlUtils.toXml(req);
         } catch (Exception e) {
            e.printStackTrace();
         }

         body = "PUT /ISAPI/System/Video/inputs/channels/" + channelNo + "/motionDetection\r\n " + body;
         TransmissionResp resp = this.deviceApi.isapi(deviceSerial, 19713, body).execute();
         if (resp != null && resp.resultCode == 0) {
            try {
               return XmlUtils.fromXml(resp.data, NormalIsapiRes.class);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         throw new VideoGoNetSDKException();
      }
   }
}
