/*
 * Runnable that writes the owner's DNS map to its file through saveCache, skipping an absent or
 * empty map.
 */
package unnamed;

class BackupDnsSaver implements Runnable {

    final BackupDnsCache owner;

    BackupDnsSaver(BackupDnsCache owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.cache == null || owner.cache.size() == 0) {
            return;
        }
        // 将备份缓存数据写入文件
        owner.saveCache();
    }
}
