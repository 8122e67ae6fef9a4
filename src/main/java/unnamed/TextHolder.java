package unnamed;

/**
 * 调试网络环境的配置文件 /sdcard/appstore/net_config.json：label 是替换服务器域名的 ip。
 */
public class TextHolder {
    public String label;
}
