package br.com.normerio.revsupernoandroid3.model;

import br.com.normerio.revsupernoandroid3.model.enums.AccessState;
import br.com.normerio.revsupernoandroid3.model.vo.ContentDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revsupernoandroid3.persistence.PersistenceManager;
import br.com.normerio.revsupernoandroid3.signal.PropertyChange;
import br.com.normerio.revsupernoandroid3.utils.ModificationKey;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.util.List;

import javax.inject.Inject;

/**
 * An entity that can be an element of a collection: an article, a banner, a dynamic banner or a
 * nested collection.
 */
public abstract class ContentElement<T extends ContentElement<T>> extends Entity<T> {

	/**
	 * The module lists ContentElement for static injection, which Dagger accepts only for a class
	 * with a static injected field. Each stored kind gets its DAO through its own field.
	 */
	@Inject
	static PersistenceManager _persistenceManager;

	@DatabaseField(columnName = "title")
	protected String _title;

	@DatabaseField(columnName = "accessState", dataType = DataType.ENUM_STRING)
	protected AccessState _accessState = AccessState.FREE;

	@DatabaseField(columnName = "isAd")
	protected boolean _isAd;

	protected ContentElement() {
	}

	protected ContentElement(EntityDescriptor descriptor) {
		super(descriptor);
		if (descriptor instanceof ContentDescriptor) {
			ContentDescriptor contentDescriptor = (ContentDescriptor) descriptor;
			_title = contentDescriptor.title;
			_accessState = AccessState.parse(contentDescriptor.accessState);
			_isAd = contentDescriptor.isAd;
		}
	}

	public String getTitle() {
		_readLock.lock();
		try {
			return _title;
		} finally {
			_readLock.unlock();
		}
	}

	/**
	 * True for advertisements, which analytics report apart from editorial content.
	 */
	public boolean isAd() {
		_readLock.lock();
		try {
			return _isAd;
		} finally {
			_readLock.unlock();
		}
	}

	@Override
	public List<PropertyChange<T>> updateWith(ModificationKey key, Object caller, EntityDescriptor descriptor, boolean batch) {
		_writeLock.lock();
		List<PropertyChange<T>> rc = super.updateWith(key, caller, descriptor, true);
		try {
			if (descriptor instanceof ContentDescriptor) {
				ContentDescriptor contentDescriptor = (ContentDescriptor) descriptor;
				if (contentDescriptor.title != null && !contentDescriptor.title.equals(_title)) {
					rc.add(new PropertyChange<T>(self(), "title", _title, contentDescriptor.title, caller));
					_title = contentDescriptor.title;
				}
				// A descriptor that states no access state leaves the current one; banners set
				// their own afterwards.
				if (contentDescriptor.accessState != null) {
					AccessState accessState = AccessState.parse(contentDescriptor.accessState);
					if (accessState != _accessState) {
						rc.add(new PropertyChange<T>(self(), "accessState", _accessState, accessState, caller));
						_accessState = accessState;
					}
				}
				if (contentDescriptor.isAd != _isAd) {
					rc.add(new PropertyChange<T>(self(), "isAd", _isAd, contentDescriptor.isAd, caller));
					_isAd = contentDescriptor.isAd;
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
}
