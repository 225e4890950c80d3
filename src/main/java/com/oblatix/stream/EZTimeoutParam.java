/*
 * Holds eleven integer settings, nine timeouts in milliseconds and two retry counts. defaultInit
 * fills a fresh object with fixed defaults, and safeCopy takes values from another object field by
 * field, keeping each one that lies inside its allowed range and replacing any other with that
 * field's default.
 */
package com.oblatix.stream;

public class EZTimeoutParam {
    /**
     * 可配置项，超时参数:单位ms，请勿随意变更！！！
     */
    public int vtmCon = 0;
    public int vtduCon = 0;
    public int vtduRsp = 0;
    public int devCon = 0;
    public int p2pHeader = 0;
    public int p2pData = 0;
    public int vtduHeader = 0;
    public int vtduData = 0;
    // I帧超时时间，默认15秒，范围[3~30]
    public int iFrame = 0;
    //表示dev层重试次数 默认是2次，范围(0~3),只会比认定值小，不会变大
    public  int devRetry = 0;
    //表示ez层重试次数 默认是3次，范围(0~5),只会比认定值小，不会变大
    public  int ezRetry = 0;

    /**
     * Each value equals the fallback safeCopy uses for the same field, so both paths agree on
     * defaults.
     */
    public static EZTimeoutParam defaultInit(){
        EZTimeoutParam param=new EZTimeoutParam();
        param.vtmCon=5000;
        param.vtduCon=5000;
        param.vtduRsp=10000;
        param.devCon=5000;
        param.p2pHeader=5000;
        param.p2pData=4000;
        param.vtduHeader=10000;
        param.vtduData=15000;
        param.iFrame=15000;
        param.devRetry=2;
        param.ezRetry=3;
        return param;
    }
    /**
     * Out-of-range values are replaced by the default, not clamped: vtmCon 20000 becomes 5000, not
     * 15000, while both bounds are inclusive, so 3000 and 15000 are kept. A null argument throws
     * NullPointerException on the first read.
     */
    public void safeCopy(EZTimeoutParam ezTimeoutParam){
        vtmCon=(ezTimeoutParam.vtmCon>15000|| ezTimeoutParam.vtmCon<3000)?5000: ezTimeoutParam.vtmCon;
        vtduCon=(ezTimeoutParam.vtduCon>15000|| ezTimeoutParam.vtduCon<3000)?5000: ezTimeoutParam.vtduCon;
        vtduRsp=(ezTimeoutParam.vtduRsp>15000|| ezTimeoutParam.vtduRsp<3000)?10000: ezTimeoutParam.vtduRsp;
        // devCon has a narrower upper bound of 10000, and p2pHeader and p2pData below accept
        // values down to 2000.
        devCon=(ezTimeoutParam.devCon>10000|| ezTimeoutParam.devCon<3000)?5000: ezTimeoutParam.devCon;
        p2pHeader=(ezTimeoutParam.p2pHeader>15000|| ezTimeoutParam.p2pHeader<2000)?5000: ezTimeoutParam.p2pHeader;
        p2pData=(ezTimeoutParam.p2pData>15000|| ezTimeoutParam.p2pData<2000)?4000: ezTimeoutParam.p2pData;
        vtduHeader=(ezTimeoutParam.vtduHeader>15000|| ezTimeoutParam.vtduHeader<3000)?10000: ezTimeoutParam.vtduHeader;
        vtduData=(ezTimeoutParam.vtduData>15000|| ezTimeoutParam.vtduData<3000)?15000: ezTimeoutParam.vtduData;
        iFrame=(ezTimeoutParam.iFrame>30000|| ezTimeoutParam.iFrame<3000)?15000: ezTimeoutParam.iFrame;
        // Retry counts of 0 or less fall back; since 0 is below every lower bound, a fresh object
        // with all fields 0 copies in as exactly the defaultInit values.
        devRetry=(ezTimeoutParam.devRetry>3|| ezTimeoutParam.devRetry<=0)?2: ezTimeoutParam.devRetry;
        ezRetry=(ezTimeoutParam.ezRetry>5|| ezTimeoutParam.ezRetry<=0)?3: ezTimeoutParam.ezRetry;
    }

    @Override
    public String toString() {
        return "EZTimeoutParam{" +
                "vtmCon=" + vtmCon +
                ", vtduCon=" + vtduCon +
                ", vtduRsp=" + vtduRsp +
                ", devCon=" + devCon +
                ", p2pHeader=" + p2pHeader +
                ", p2pData=" + p2pData +
                ", vtduHeader=" + vtduHeader +
                ", vtduData=" + vtduData +
                ", iFrame=" + iFrame +
                ", devRetry=" + devRetry +
                ", ezRetry=" + ezRetry +
                '}';
    }
}
