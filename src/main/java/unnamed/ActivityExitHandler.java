package unnamed;

/**
 * 提供退出Activity接口
 * 
 */
public interface ActivityExitHandler {

    /**
     * 退出Activity
     */
    void exit();
    
}
