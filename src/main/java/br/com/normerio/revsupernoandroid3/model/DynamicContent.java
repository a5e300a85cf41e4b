package br.com.normerio.revsupernoandroid3.model;

import br.com.normerio.revsupernoandroid3.model.joins.DynamicContentSharedResource;
import br.com.normerio.revsupernoandroid3.model.vo.DynamicContentDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revsupernoandroid3.operation.Operation;
import br.com.normerio.revsupernoandroid3.operation.OperationProgress;
import br.com.normerio.revsupernoandroid3.signal.PropertyChange;
import br.com.normerio.revsupernoandroid3.utils.EntityDeliveryServiceParserException;
import br.com.normerio.revsupernoandroid3.utils.ModificationKey;
import br.com.normerio.revsupernoandroid3.utils.StorageUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;

import java.io.File;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

/**
 * Content whose files are downloaded: the folder named by its content href holds a manifest.json
 * and the files it lists, and shared resources are linked into it.
 *
 * Not abstract: ORMLite makes id-only DynamicContent objects for the foreign dynamicContent column
 * of the shared-resource joins. Such an object has no table of its own; the joins replace it with
 * the stored article or banner.
 */
public class DynamicContent<T extends DynamicContent<T>> extends ContentElement<T> {

	@DatabaseField(columnName = "contentHref")
	protected String _contentHref;

	@DatabaseField(columnName = "manifestHref")
	protected String _manifestHref;

	/**
	 * The joins to the shared resources this content uses, loaded once by getSharedResources.
	 */
	protected final List<DynamicContentSharedResource> _sharedResources = new ArrayList<DynamicContentSharedResource>();

	protected final AtomicBoolean _haveLoadedSharedResources = new AtomicBoolean(false);

	@Inject
	StorageUtils _storageUtils;

	/**
	 * The manifest's view of the shared resources, keyed by the shared resource's entity id.
	 */
	public static class ManifestJson {
		public final Map<String, DynamicContentSharedResource> sharedResourcesMap;

		public ManifestJson(Map<String, DynamicContentSharedResource> sharedResourcesMap) {
			this.sharedResourcesMap = sharedResourcesMap;
		}
	}

	protected DynamicContent() {
	}

	public DynamicContent(DynamicContentDescriptor descriptor) {
		super(descriptor);
		_contentHref = descriptor.contentHref;
	}

	@Override
	protected Dao<T, String> getInternalDao() throws SQLException {
		throw new SQLException("DynamicContent " + _id + " has no table of its own");
	}

	@Override
	protected Object getDatabaseLock() {
		return this;
	}

	@Override
	public String getType() {
		return "DynamicContent";
	}

	@Override
	public EntityDescriptor jsonToDescriptor(InputStream json) throws EntityDeliveryServiceParserException {
		throw new EntityDeliveryServiceParserException("DynamicContent " + _id + " has no descriptor kind of its own");
	}

	public String getContentHref() {
		_readLock.lock();
		try {
			return _contentHref;
		} finally {
			_readLock.unlock();
		}
	}

	/**
	 * The folder that holds the downloaded files of this version, under the content root.
	 */
	public File getRoot() {
		return new File(new File(_storageUtils.getContentRoot(), getType()), toFileName(_id));
	}

	/**
	 * The folder downloads are written to before they are moved into the root. It lies under the
	 * content root too, so the move is a rename.
	 */
	public File getTempRoot() {
		return new File(new File(new File(_storageUtils.getContentRoot(), ".temp"), getType()), toFileName(_id));
	}

	/**
	 * Installed once the manifest.json has landed in the root.
	 */
	public boolean isInstalled() {
		return new File(getRoot(), "manifest.json").exists();
	}

	/**
	 * The joins to the shared resources this content uses. Subclasses load them from their own join
	 * table; the base object has none.
	 */
	public List<DynamicContentSharedResource> getSharedResources() {
		_readLock.lock();
		try {
			return _sharedResources;
		} finally {
			_readLock.unlock();
		}
	}

	/**
	 * The shared resources of the manifest, keyed by their entity id.
	 */
	public ManifestJson getManifestJson() {
		Map<String, DynamicContentSharedResource> map = new LinkedHashMap<String, DynamicContentSharedResource>();
		for (DynamicContentSharedResource sharedResource : new ArrayList<DynamicContentSharedResource>(getSharedResources())) {
			map.put(sharedResource.getSharedResource().getEntityId(), sharedResource);
		}
		return new ManifestJson(Collections.unmodifiableMap(map));
	}

	/**
	 * Entitlements come with the entity's metadata (its access state and edge-auth token), so they
	 * are refreshed by refreshing the entity.
	 */
	public Operation<OperationProgress> refreshEntitlements() {
		return refresh();
	}

	@Override
	public List<PropertyChange<T>> updateWith(ModificationKey key, Object caller, EntityDescriptor descriptor, boolean batch) {
		_writeLock.lock();
		List<PropertyChange<T>> rc = super.updateWith(key, caller, descriptor, true);
		try {
			if (descriptor instanceof DynamicContentDescriptor) {
				String contentHref = ((DynamicContentDescriptor) descriptor).contentHref;
				if (contentHref != null && !contentHref.equals(_contentHref)) {
					rc.add(new PropertyChange<T>(self(), "contentHref", _contentHref, contentHref, caller));
					_contentHref = contentHref;
				}
			}
			if (!rc.isEmpty()) {
				_persisted.set(false);
			}
		} finally {
			_writeLock.unlock();
			if (!rc.isEmpty() && !batch && _changedSignal != null) {
				_changedSignal.dispatch(rc);
			}
		}
		return rc;
	}

	/**
	 * Makes an id usable as a folder name.
	 */
	static String toFileName(String id) {
		return id == null ? "_" : id.replaceAll("[^A-Za-z0-9._-]", "_");
	}
}
