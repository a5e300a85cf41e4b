package br.com.normerio.revsupernoandroid3.utils;

import br.com.normerio.revsupernoandroid3.model.DynamicContent;
import br.com.normerio.revsupernoandroid3.model.vo.Resource;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Where dynamic content finds its shared resources and its manifest.json.
 */
@Singleton
public class SharedResourceUtils {

    static final String MANIFEST_JSON = "manifest.json";

    @Inject
    public SharedResourceUtils() {
    }

    /**
     * The file inside the content's root at which the content expects the shared resource; the
     * symbolic link to the downloaded resource is made from there. Null when the resource does not
     * say where it goes.
     */
    public File createSymbolicLinkFrom(Resource resource) {
        if (resource == null || resource.contentRoot == null || resource.path == null) {
            return null;
        }
        return new File(resource.contentRoot, resource.path);
    }

    /**
     * True when the content's manifest.json is not in its root, so it has to be downloaded.
     */
    public boolean shouldUpdateManifestJson(DynamicContent dynamicContent) {
        File root = dynamicContent.getRoot();
        return root == null || !new File(root, MANIFEST_JSON).isFile();
    }
}
