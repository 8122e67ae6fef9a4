/*
 * Loads the map that BackupDnsCache.saveCache serialized to backup_dns_data.obj and assigns it to
 * the owner's cache field. It runs once per owner: the restored flag is set before any file
 * access, so a second run returns at once even if the first found no file. A missing or empty
 * file, or any read or deserialization error, leaves the owner's current map in place.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;

class BackupDnsRestorer implements Runnable {

    final BackupDnsCache owner;

    BackupDnsRestorer(BackupDnsCache owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.restored) {
            return;
        }
        owner.restored = true;
        File file = new File(SdkConfig.getInstance()
                .getAppContext().getFilesDir(),
                "backup_dns_data.obj"
        );

        if (!file.exists() || file.length() == 0) {
            // 备份文件不存在或者为空文件
            return;
        }

        ObjectInputStream objectInputStream = null;

        try {
            objectInputStream = new ObjectInputStream(new FileInputStream(file));
            // Reassigns the owner's volatile field without taking its lock; a file holding a
            // serialized null becomes an empty map.
            owner.cache = (HashMap) objectInputStream.readObject();
            if (owner.cache == null) {
                owner.cache = new HashMap<>();
            }
        } catch (FileNotFoundException exception) {
            exception.printStackTrace();
        } catch (IOException exception) {
            exception.printStackTrace();
        } catch (ClassNotFoundException exception) {
            exception.printStackTrace();
        } catch (Exception ignore) {
            // ignore
        } finally {

            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
        }
    }
}
