/*
 * Keeps one app-wide registry of per-collection download managers. Adding ignores a manager
 * already present, and removing drops it. Both calls lock the list, so registrations from
 * different threads do not interleave.
 */
package br.com.normerio.revsupernoandroid3.operation.download;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Knows the download manager of every open collection fragment, so application-wide download work
 * can reach all of them.
 */
@Singleton
public class ApplicationDownloadManager {

    /**
     * Guarded by its own monitor in both methods. The contains check before add keeps each manager
     * in the list at most once, judged by equals.
     */
    private final List<CollectionDownloadManager> _fragmentDownloadManagers = new ArrayList<>();

    @Inject
    public ApplicationDownloadManager() {
    }

    public void addFragmentDownloadManager(CollectionDownloadManager manager) {
        synchronized (_fragmentDownloadManagers) {
            if (!_fragmentDownloadManagers.contains(manager)) {
                _fragmentDownloadManagers.add(manager);
            }
        }
    }

    public void removeFragmentDownloadManager(CollectionDownloadManager manager) {
        synchronized (_fragmentDownloadManagers) {
            _fragmentDownloadManagers.remove(manager);
        }
    }

}
