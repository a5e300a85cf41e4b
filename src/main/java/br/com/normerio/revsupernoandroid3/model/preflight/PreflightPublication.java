package br.com.normerio.revsupernoandroid3.model.preflight;

import br.com.normerio.revsupernoandroid3.configuration.SettingsService;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.model.Publication;
import br.com.normerio.revsupernoandroid3.model.factory.EntityFactory;
import br.com.normerio.revsupernoandroid3.model.vo.LinkDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.PublicationDescriptor;
import br.com.normerio.revsupernoandroid3.persistence.PersistenceManager;
import br.com.normerio.revsupernoandroid3.signal.Signal;
import br.com.normerio.revsupernoandroid3.signal.SignalFactory;
import br.com.normerio.revsupernoandroid3.utils.EntityDeliveryServiceParser;
import br.com.normerio.revsupernoandroid3.utils.EntityDeliveryServiceParserException;
import br.com.normerio.revsupernoandroid3.utils.HttpUtils;
import br.com.normerio.revsupernoandroid3.utils.concurrent.BackgroundExecutor;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.Request;
import okhttp3.Response;

/**
 * A preflight project: a publication that a master account lets the user see, with the
 * permissions granted on it. It also keeps the URL of its logo and the edge-auth token the logo
 * request must carry; refreshLogo() fetches them again and tells the logo-changed signal.
 * Publications sort by title, ignoring case, then by id.
 */
@DatabaseTable
public class PreflightPublication implements Comparable<PreflightPublication> {

	/**
	 * How long a refreshed logo counts as recent.
	 */
	static final long LOGO_REFRESH_INTERVAL_MILLIS = 60 * 60 * 1000L;

	static Dao<PreflightPublication, Integer> _dao = null;

	public static final Object DATABASE_LOCK = new Object();

	@Inject
	static PersistenceManager _persistenceManager;

	@Inject
	static SignalFactory _signalFactory;

	@Inject
	static EntityFactory _entityFactory;

	@Inject
	static BackgroundExecutor _executor;

	@Inject
	static SettingsService _settingsService;

	@Inject
	static HttpUtils _httpUtils;

	@Inject
	static EntityDeliveryServiceParser _entityParser;

	/**
	 * Needs the static injection of _persistenceManager to have run first.
	 */
	public static Dao<PreflightPublication, Integer> getDao() throws SQLException {
		if (_dao == null) {
			_dao = _persistenceManager.createDao(PreflightPublication.class, Integer.class);
		}
		return _dao;
	}

	@DatabaseField(generatedId = true, columnName = "rowId")
	private int _rowId;

	@DatabaseField(columnName = "account", foreign = true, index = true)
	private MasterAccount _account;

	@DatabaseField(columnName = "publicationId")
	private String _id;

	@DatabaseField(columnName = "title")
	private String _title;

	@DatabaseField(columnName = "permissions", dataType = DataType.SERIALIZABLE)
	private ArrayList<String> _permissions;

	@DatabaseField(columnName = "logoUrl")
	private volatile String _logoUrl;

	@DatabaseField(columnName = "logoEdgeAuthToken")
	private volatile String _logoEdgeAuthToken;

	/**
	 * When refreshLogo() last started, in local milliseconds; 0 when never.
	 */
	@DatabaseField(columnName = "logoRefreshTime")
	private volatile long _logoRefreshTime;

	/**
	 * Dispatches the new logo URL each time refreshLogo() has fetched it.
	 */
	private final SignalFactory.SignalImpl<String> _logoChangedSignal = _signalFactory.createSignal();

	/**
	 * Used by ORMLite when it reads a row.
	 */
	PreflightPublication() {
	}

	public PreflightPublication(String id, String title, List<String> permissions) {
		_id = id;
		_title = title;
		_permissions = new ArrayList<>(permissions);
	}

	void setAccount(MasterAccount account) {
		_account = account;
	}

	public String getId() {
		return _id;
	}

	public String getTitle() {
		return _title;
	}

	public List<String> getPermissions() {
		return _permissions;
	}

	public String getLogoUrl() {
		return _logoUrl;
	}

	public String getLogoEdgeAuthToken() {
		return _logoEdgeAuthToken;
	}

	public Signal<String> getLogoChangedSignal() {
		return _logoChangedSignal;
	}

	/**
	 * Sets the logo URL and its token without telling the signal.
	 */
	public void setLogo(String url, String edgeAuthToken) {
		_logoUrl = url;
		_logoEdgeAuthToken = edgeAuthToken;
	}

	/**
	 * True while the last logo refresh started less than LOGO_REFRESH_INTERVAL_MILLIS ago.
	 */
	public boolean isRecent() {
		return System.currentTimeMillis() - _logoRefreshTime < LOGO_REFRESH_INTERVAL_MILLIS;
	}

	/**
	 * Fetches the logo URL and token again in the background and dispatches the URL on the
	 * logo-changed signal. The refresh time is taken at the start, so the publication counts as
	 * recent at once and binding it again does not start another refresh.
	 */
	public void refreshLogo() {
		_logoRefreshTime = System.currentTimeMillis();
		_executor.execute(new Runnable() {
			@Override
			public void run() {
				fetchLogo();
			}
		});
	}

	/**
	 * Asks the delivery service for the publication; its "logo" link gives the logo URL and the
	 * response's edge-auth header the token the logo request needs. A failed request, or a
	 * publication without a logo link, leaves the logo as it was and dispatches nothing.
	 */
	private void fetchLogo() {
		Request request = _httpUtils.createRequestBuilder()
				.url(_settingsService.createDeliveryUrl("publication/" + _id))
				.build();
		try (Response response = _httpUtils.getHttpClient().newCall(request).execute()) {
			if (!response.isSuccessful()) {
				DpsLog.w(DpsLogCategory.PREFLIGHT, "Unsuccessful response code %s for the logo of %s", response.code(), _id);
				return;
			}
			PublicationDescriptor descriptor = _entityParser.parsePublication(response.body().byteStream());
			LinkDescriptor logo = descriptor.links != null ? descriptor.links.get("logo") : null;
			if (logo == null || logo.href == null) {
				return;
			}
			setLogo(_settingsService.createDeliveryUrl(logo.href), response.header("x-dps-edgeauth-token"));
		} catch (IOException | EntityDeliveryServiceParserException e) {
			DpsLog.e(DpsLogCategory.PREFLIGHT, e, "Failed to refresh the logo of %s", _id);
			return;
		}

		// Keeps the new logo and refresh time in the row, if the row is already written; a
		// publication persisted later is written with them anyway.
		try {
			synchronized (DATABASE_LOCK) {
				getDao().update(this);
			}
		} catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, e, "Failed to persist the logo of %s", _id);
		}
		_logoChangedSignal.dispatch(_logoUrl);
	}

	/**
	 * The delivery-service publication this project stands for.
	 */
	public Publication getEdsPublication() {
		return _entityFactory.getOrCreatePublication(_id);
	}

	@Override
	public int compareTo(PreflightPublication other) {
		int result = compareIgnoringCase(_title, other._title);
		if (result == 0) {
			result = compareIgnoringCase(_id, other._id);
		}
		return result;
	}

	/**
	 * Null sorts before any text.
	 */
	private static int compareIgnoringCase(String a, String b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		return a.compareToIgnoreCase(b);
	}

	@Override
	public String toString() {
		return "[PreflightPublication " + _id + " " + _title + "]";
	}
}
