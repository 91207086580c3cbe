/*
 * Runs the app's VPN. Commands arriving in onStartCommand become runnables on one HandlerThread.
 * That thread starts a local SOCKS proxy, builds and establishes a TUN interface, and hands its
 * descriptor to tun2socks, which forwards tunnelled traffic to that proxy on 127.0.0.1. The proxy
 * side calls back into openSocket and openSSLSocket, which protect their sockets so they leave
 * through a real network instead of looping into the tunnel. State moves starting, started,
 * stopping, stopped, and each change is broadcast; network change and switchover commands act only
 * while started.
 */
package jp.lorvizo.chocobo;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.SocketChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import jp.lorvizo.chocobo.iptracker.ChocoboSocket;
import jp.lorvizo.chocobo.iptracker.ChocoboSocketObserver;
import jp.lorvizo.chocobo.tunnel.Tun2Socks;
import jp.lorvizo.chocobo.tunnel.packet.ClientPacketWriterImpl;
import jp.lorvizo.chocobo.tunnel.packet.socket.IProtectSocket;
import jp.lorvizo.chocobo.tunnel.packet.socket.SocketNIODataService;
import jp.lorvizo.chocobo.tunnel.packet.socket.SocketProtector;
import jp.lorvizo.chocobo.tunnel.socks.ProxyServer;
import jp.lorvizo.chocobo.tunnel.socks.RuleDownloader;
import jp.lorvizo.chocobo.tunnel.socks.SocksSessionManager;

import org.parceler.Parcels;

import timber.log.Timber;

/**
 * Also registered with SocketProtector as its IProtectSocket, so sockets opened by the packet data
 * service bypass the tunnel through VpnService.protect.
 */
public class ChocoboVpnService extends VpnService implements IProtectSocket {

	public static final String EXTRA_STATE = "state";
	public static final String EXTRA_IS_CAPTIVE_AUTH = "isCaptiveAuth";
	public static final String EXTRA_NETWORK = "network";
	public static final String EXTRA_SET_UNDERLYING_NETWORKS_RESULT = "setUnderlyingNetworksResult";
	public static final String EXTRA_BIND_PROCESS_RESULT = "bindProcessResult";

	public static final String ACTION_VPN_STATE_CHANGED = "jp.lorvizo.chocobo.action.VPN_STATE_CHANGED";
	public static final String ACTION_DEFAULT_NETWORK_CHANGED = "jp.lorvizo.chocobo.action.DEFAULT_NETWORK_CHANGED";

	private static final String TAG = "ChocoboVpnService";
    /**
     * Port the SOCKS server listens on; the tun2socks target string in startTun names 8700
     * literally, so changing one without the other leaves tunnelled traffic aimed at a port with
     * no server.
     */
    public static int sSocksProxyServerPort = 8700;

	/**
	 * TUN descriptor from establish(); stays null until the tunnel thread succeeds, and shutdown
	 * uses that null to decide whether tun2socks must be stopped or the service can finish
	 * stopping directly.
	 */
	private ParcelFileDescriptor mInterface = null;
	private Thread mThread = null;

	private ProxyServer mSocksProxyServer;
	private SocksSessionManager socksSessionManager;
	private Tun2Socks tun2Socks;
	private SocketNIODataService dataService;
	private Thread dataServiceThread;
	private ChocoboSocketObserver observer;

	private Tun2Socks.StateChangeListener tun2SocksStateChangeListener = new Tun2SocksStateChangeListener();
	private ProxyServer.StateChangeListener proxyServerStateChangeListener = new ProxyServerStateChangeListener();
	private SocksSessionManager.StateChangeListener socksSessionManagerChangeListener = new SocksSessionManagerChangeListener();

	public ChocoboParams params;
	/**
	 * Changed only through setState so every transition is also broadcast; tryAction and the
	 * command handlers read it on the caller's thread to reject redundant or premature commands.
	 */
	private State state = State.stopped;
	private History history = new History();
	/**
	 * Single worker thread that serializes start, stop, shutdown, network changes and tun2socks
	 * callbacks; it is started in onCreate.
	 */
	private HandlerThread handlerThread = new HandlerThread("ChocoboVpnService");
	private Handler handler;

	public static enum State {
		starting, started, stopping, stopped
	}

	private static Intent stateChangedIntent(State state, boolean isCaptiveAuth) {
		Intent intent = new Intent(ChocoboVpnService.ACTION_VPN_STATE_CHANGED);
		intent.putExtra(ChocoboVpnService.EXTRA_STATE, state);
		intent.putExtra(ChocoboVpnService.EXTRA_IS_CAPTIVE_AUTH, isCaptiveAuth);
		return intent;
	}

	private static Intent defaultNetworkChangedIntent(
			Network network, boolean bindProcessResult, boolean setUnderlyingNetworksResult) {
		Intent intent = new Intent(ChocoboVpnService.ACTION_DEFAULT_NETWORK_CHANGED);
		intent.putExtra(ChocoboVpnService.EXTRA_NETWORK, network);
		intent.putExtra(ChocoboVpnService.EXTRA_BIND_PROCESS_RESULT, bindProcessResult);
		intent.putExtra(ChocoboVpnService.EXTRA_SET_UNDERLYING_NETWORKS_RESULT, setUnderlyingNetworksResult);
		return intent;
	}

	/**
	 * Returns null when the intent carries no state extra.
	 */
	public static State getStateFrom(Intent intent) {
		return (State) intent.getSerializableExtra(ChocoboVpnService.EXTRA_STATE);
	}

	public static boolean getCaptiveAuthFrom(Intent intent) {
		return intent.getBooleanExtra(ChocoboVpnService.EXTRA_IS_CAPTIVE_AUTH, false);
	}

	public static boolean getBindProcessToNetworkResultFrom(Intent intent) {
		return intent.getBooleanExtra(ChocoboVpnService.EXTRA_BIND_PROCESS_RESULT, false);
	}

	public static boolean getSetUnderlyingNetworksResultFrom(Intent intent) {
		return intent.getBooleanExtra(ChocoboVpnService.EXTRA_SET_UNDERLYING_NETWORKS_RESULT, false);
	}

	public static Network getNetworkFrom(Intent intent) {
		return (Network) intent.getParcelableExtra(ChocoboVpnService.EXTRA_NETWORK);
	}

	/**
	 * The captive-auth flag comes from current params, so it is false whenever params is null;
	 * doStop clears params before shutdown, so stop broadcasts from that path report false.
	 */
	private void setState(State state) {
		Log.d(TAG, "chocobo state changed: " + this.state + " -> " + state);
		this.state = state;
		this.history.record(state.toString());
		sendBroadcast(stateChangedIntent(state, params != null && params.isCaptiveAuth));
	}

	public void didStart() {
		setState(State.started);
	}

	/**
	 * Stopping the service is requested before the stopped state is broadcast.
	 */
	public void didStop() {
		Timber.d("KILL vpn service by stopSelf()");
		stopSelf();
		setState(State.stopped);
	}

	// Commandを処理します
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Timber.d("onStartcommand");
		if (intent != null && intent.getExtras() != null) {
			ChocoboParams params = ChocoboParams.fromBundle(intent.getExtras());
			Log.d(TAG, "params = " + params);
			// Only the four known command types are handled; an intent without extras falls
			// through to START_NOT_STICKY without touching state.
			switch (params.paramType) {
				case START:
					return handleStartCommand(params);

				case CHANGE_NETWORK:
					return handleChangeNetworkCommand(params);

				case SWITCHOVER_NETWORK:
					return handleSwitchoverNetwork(params);

				case STOP:
					return handleStopCommand();
			}
		}
		return Service.START_NOT_STICKY;
	}

	@Override
	public void onRevoke() {
		Log.i(TAG, "revoked!, user has turned off VPN");
		requestStop();
	}

	private int handleStartCommand(final ChocoboParams params) {
		this.params = params;
		// tryAction only checks state and queues work, so START_STICKY means the start was
		// accepted, not that the tunnel is up yet.
		boolean result = tryAction(true);
		if (result) {
			return Service.START_STICKY;
		} else {
			return Service.START_NOT_STICKY;
		}
	}

	private int handleChangeNetworkCommand(final ChocoboParams params) {

		// Rebinding needs a running tunnel and the Network API; otherwise the command is refused
		// and nothing is broadcast.
		if (this.state == State.started && Build.VERSION.SDK_INT >= 21) {
			runOrPendCommand(new Runnable() {
				@Override
				public void run() {
					if (Build.VERSION.SDK_INT >= 21) {
						boolean bindResult = false;
						boolean setUnderlyingResult = false;
						Network network = params.defaultNetwork;
						Log.d(TAG, "Change default network to " + network);

						// Each call is gated on the API level that offers it; a skipped call
						// leaves its result false in the broadcast, so receivers see false on API
						// 21 for both.
						if (Build.VERSION.SDK_INT >= 23) {
							bindResult = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))
									.bindProcessToNetwork(network);
						}

						if (Build.VERSION.SDK_INT >= 22) {
							setUnderlyingResult = setUnderlyingNetworks(new Network[] { network });
						}
						Log.d(TAG, "Change default network result: bindProcessToNetwork="
								+ bindResult + ", setUnderlyingNetworks=" + setUnderlyingResult);

						sendBroadcast(defaultNetworkChangedIntent(network, bindResult, setUnderlyingResult));
					}
				}
			});
			return Service.START_STICKY;
		} else {
			Log.d(TAG, "Cannot change default network in state: " + this.state);
			return Service.START_NOT_STICKY;
		}
	}

	private int handleSwitchoverNetwork(final ChocoboParams params) {
		// Every link down to the target network must be non-null because the runnable and
		// openSocket dereference them.
		if (this.state == State.started && Build.VERSION.SDK_INT >= 21 && params != null
				&& params.assistParams != null && params.assistParams.network != null) {
			runOrPendCommand(new Runnable() {
				@Override
				public void run() {
					if (Build.VERSION.SDK_INT >= 21) {
						Log.d(TAG, "Switching over network=" + params.assistParams.network);
						// Replacing params makes openSocket see paramType SWITCHOVER_NETWORK and
						// bind new outbound sockets to the switchover network.
						ChocoboVpnService.this.params = params;
						observer.setParams(params.assistParams, true);
						// The observer's Poller runs on its own thread so polling does not block
						// the handler thread.
						new Thread(observer.new Poller()).start();
					}
				}
			});
			return Service.START_STICKY;
		} else {
			return Service.START_NOT_STICKY;
		}
	}

	private int handleStopCommand() {
		tryAction(false);
		return Service.START_NOT_STICKY;
	}

	/**
	 * Synchronized so concurrent callers check state and send the shutdown broadcast one at a
	 * time; a service already stopping or stopped sends no notification.
	 */
	public synchronized void requestStop(ChocoboStopNotification notification) {
		if (this.state == State.stopped || this.state == State.stopping) {
			return;
		}

		if (notification != null) {
			Intent intent = new Intent();
			intent.setAction("jp.lorvizo.chocobo.shutdownbroadcast");
			intent.putExtra("notification",
					Parcels.wrap(notification));
			sendBroadcast(intent);
		}
		requestStop();
	}

	public void requestStop() {
		// Shutdown always runs on the handler thread, so it is ordered after any start work
		// already queued there.
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				shutdown();
			}
		});
	}

	/**
	 * Returns false when the service is already in, or moving to, the requested state; for example
	 * a START while starting or started is rejected and handleStartCommand returns
	 * START_NOT_STICKY.
	 */
	private boolean tryAction(boolean startNotStop) {
		if (startNotStop && (this.state == State.started || this.state == State.starting)) {
			return false;
		}
		if (!startNotStop && (this.state == State.stopped || this.state == State.stopping)) {
			return false;
		}
		if (startNotStop) {
			runOrPendCommand(new Runnable() {
				@Override
				public void run() {
					doStart();
				}
			});
		} else {
			runOrPendCommand(new Runnable() {
				@Override
				public void run() {
					doStop();
				}
			});
		}
		return true;
	}

	private void doStart() {
		// doStart itself runs on the handler thread via runOrPendCommand, and posts again; the
		// starting state is therefore set only when this second runnable runs.
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "[doStart]");
				setState(State.starting);
				// An alive tunnel thread means a previous start is still running, so a second TUN
				// and tun2socks are not created.
				if (mThread != null && mThread.isAlive()) {
					Log.d(TAG, "(not) starting Chocobo VPN service because thread is alive");
					return;
				}
				Log.d(TAG, "starting Chocobo VPN service!");

				try {
					// The observer must exist before the SOCKS server starts, because openSocket
					// passes it to every ChocoboSocket.
					observer = new ChocoboSocketObserver(ChocoboVpnService.this);
					startSocksServer();
					// The SOCKS server is started before tun2socks so its first forwarded
					// connections find a listener on the port.
					startTun(createVpnBuilder());

					RuleDownloader downloader = new RuleDownloader(ChocoboVpnService.this);
					downloader.download();
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
				}

			}
		});
	}


	private void doStop() {
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "[doStop]");
				// Params are cleared first, so the proxy token and captive flag are gone before
				// the stop broadcasts go out.
				cleanup();
				shutdown();
			}
		});
	}

	private void cleanup() {
		Config.proxyToken = null;
		this.params = null;
	}

	private void shutdown() {
		// Makes shutdown idempotent; requestStop, doStop and tunnel failures can all reach it.
		if (this.state == State.stopping || this.state == State.stopped) {
			Timber.d("Ignore shutdown due to current state: " + this.state);
			return;
		} else {
			setState(State.stopping);
		}

		// Only requests the proxy and session manager to stop; waiting for them happens later in
		// awaitStopSocksServer, either in onStopped or in the branch below.
		requestStopSocksServer();
		if (this.dataService != null) {
			this.dataService.setShutdown(true);
		}
		if (this.dataServiceThread != null ) {
			this.dataServiceThread.interrupt();
		}
		// Undoes the process binding made in createVpnBuilder or a network change, so the process
		// returns to the system default network.
		if (Build.VERSION.SDK_INT >= 23) {
			((ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE)).bindProcessToNetwork(null);
		}

		if (mInterface != null) {
			mInterface.detachFd();
			try {
				Log.d(TAG, "[shutdown] closing interface, destroying VPN interface");
				mInterface.close();
				mInterface = null;
			} catch (Exception e) {
				Log.d(TAG, "[shutdown] exception when stopping tun2socks", e);
			} catch (Error e) {
				Log.d(TAG, "[shutdown] error stopping tun2socks", e);
			}

			Log.d(TAG, "[shutdown] calling Tun2Socks.Stop()");
			// The stopped state is reached asynchronously here:
			// Tun2SocksStateChangeListener.onStopped later waits for the SOCKS server and calls
			// didStop.
			if ( tun2Socks != null ) {
				// tun2SocksのStopが完了すると、リスナーのonStoppedが呼ばれる。
				tun2Socks.stop();
			}
		} else {
			// TunがそもそもまだOpenしていないので、停止する必要もない。
			Log.d(TAG, "[shutdown] trying to shutdown but mInterface is null so...");
			// With no tunnel there is no tun2socks callback, so the SOCKS server is awaited and
			// the service stopped right away.
			awaitStopSocksServer();
			didStop();
		}
	}

	// VPNのアドレス、ルート、許可アプリ、デフォルトネットワークを設定したBuilderを作る
	private VpnService.Builder createVpnBuilder() {
		VpnService.Builder builder = new Builder()
				.addAddress("10.10.10.1", 32)
				.addRoute("0.0.0.0", 0)
				.setSession("TownWiFi");

		// In captive-auth mode no allowed list is given, so every app is routed through the VPN;
		// otherwise only listed packages and browsers are.
		if (! this.params.isCaptiveAuth) {
			limitAllowedApplication(builder);
		}

		if (Build.VERSION.SDK_INT >= 21) {
			Network network = this.params.defaultNetwork;
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			// With no network in params, API 23+ falls back to the active network; on API 21–22 it
			// stays null.
			if (network == null && Build.VERSION.SDK_INT >= 23) {
				network = connectivityManager.getActiveNetwork();
			}
			Log.d(TAG, "set default network " + network);
			if (Build.VERSION.SDK_INT >= 23) {
				connectivityManager.bindProcessToNetwork(network);
			}
			if (Build.VERSION.SDK_INT >= 22) {
				builder.setUnderlyingNetworks(new Network[] { network });
			}
		}
		return builder;
	}

	private void limitAllowedApplication(VpnService.Builder builder) {
		for (String pkg: Config.ALLOW_PACKAGES) {
			addAllowed(builder, pkg);
		}
		for (String pkg: installedBrowsers()) {
			addAllowed(builder, pkg);
		}
	}

	private void addAllowed(VpnService.Builder builder, String packageName) {
		if (Build.VERSION.SDK_INT >= 21) {
			try {
				Log.d(TAG, "adding allowed package: " + packageName);
				// addAllowedApplication throws NameNotFoundException for a package that is not
				// installed; swallowing it skips only that package. Below API 21 nothing is added.
				builder.addAllowedApplication(packageName);
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
	}

	private List<String> installedBrowsers() {
		PackageManager pm = getPackageManager();
		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		browserIntent.setData(Uri.parse("http://www.google.com"));

		// Browsers are the apps resolving an http ACTION_VIEW intent with the default category;
		// entries without activityInfo are skipped.
		List<ResolveInfo> installedBrowsers = pm.queryIntentActivities(browserIntent, PackageManager.MATCH_DEFAULT_ONLY);
		List<String> browserPackageNames = new ArrayList<>();
		for (ResolveInfo info: installedBrowsers) {
			if (info.activityInfo != null) {
				browserPackageNames.add(info.activityInfo.packageName);
			}
		}

		return browserPackageNames;
	}

	private void startTun(final VpnService.Builder builder) {
		// Establishing and starting tun2socks run on a separate thread, not on the handler thread;
		// any failure there is turned into requestStop.
		mThread = new Thread() {
			@Override
			public void run() {
				try {
					// Builderから実際にIFを生成。
					mInterface = builder.establish();
					history.record("vpn established");

					// establish() returns null when the app is not prepared for VPN or the VPN was
					// revoked; that case goes straight to shutdown.
					if (mInterface == null) {
						Log.d(TAG, "failed to create TUN. calling requestStop");
						requestStop();
					} else {
						FileOutputStream out = new FileOutputStream(mInterface.getFileDescriptor());
						ClientPacketWriterImpl writer = new ClientPacketWriterImpl(out);
						// ChocoboVpnService implements IProtectSocket
						SocketProtector.getInstance().setProtector(ChocoboVpnService.this);
						dataService = new SocketNIODataService();
						dataService.setClientWriter(writer);
						dataServiceThread = new Thread(dataService, "dataServiceThread");
						dataServiceThread.start();
						history.record("data service started");

						tun2Socks = new Tun2Socks();
						tun2Socks.setStateChangeListener(tun2SocksStateChangeListener);
						// Arguments are MTU 1500, the tun2socks side address and netmask, and the
						// local SOCKS server address matching sSocksProxyServerPort's default.
						if (!tun2Socks.start(mInterface, 1500, "10.10.10.2", "255.255.255.0", "127.0.0.1:8700")) {
							Log.d(TAG, "failed to start tun2socks. calling stopSelf");
							requestStop();
						}
					}
				} catch (Exception e) {
					Log.d(TAG, "tun2Socks has stopped", e);
					requestStop();
				}
			}
		};
		mThread.start();
	}

	private void startSocksServer() {
		// reset previous server
		requestStopSocksServer();
		awaitStopSocksServer();

		try {
			if (socksSessionManager == null) {
				socksSessionManager = new SocksSessionManager(this);
				Timber.d("socksSessionManager created: " + socksSessionManager);
				socksSessionManager.setStateChangeListener(socksSessionManagerChangeListener);
			}

			if (mSocksProxyServer == null) {
				mSocksProxyServer = new ProxyServer(sSocksProxyServerPort, socksSessionManager);
				mSocksProxyServer.setStateChangeListener(proxyServerStateChangeListener);
				mSocksProxyServer.start();
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}

	}

	private void requestStopSocksServer() {
		if (socksSessionManager != null) {
			socksSessionManager.shutdown();
		}
		if (mSocksProxyServer != null) {
			mSocksProxyServer.stop();
		}
	}

	/**
	 * Blocks until each component reports it has stopped, then nulls the field so startSocksServer
	 * creates new instances.
	 */
	private void awaitStopSocksServer() {
		if (socksSessionManager != null) {
			socksSessionManager.awaitShutdown();
			Timber.d("socksSessionManager destroyed: " + socksSessionManager);
			socksSessionManager = null;
		}
		if (mSocksProxyServer != null) {
			mSocksProxyServer.awaitStop();
			mSocksProxyServer = null;
		}
	}

	@Override
	public boolean protect(Socket socket) {
		return super.protect(socket);
	}

	@Override
	public void protectSocket(int socket) {
		protect(socket);
	}

	@Override
	public void protectSocket(DatagramSocket datagramsocket) {
		protect(datagramsocket);
	}

	public Socket openSocket(InetAddress addr, int port) throws IOException {
		// The socket is protected before connecting so its traffic leaves through a real network
		// rather than the VPN.
		Socket socket = new ChocoboSocket(observer);
		protect(socket);

		// Reading params once into a local keeps one consistent value even if another thread
		// clears or replaces the field meanwhile.
		ChocoboParams params = this.params;
		try {
			if (Build.VERSION.SDK_INT >= 21 && params != null) {
				// Captive auth binds to the mobile network, switchover binds to the switchover
				// network, and otherwise the socket uses default routing; a null network leaves
				// the socket unbound.
				if (params.isCaptiveAuth) {
					Log.d(TAG, "binding to WNAN");
					bindNetwork(Chocobo.getMobileNetwork(this), socket);
				} else if (params.paramType == ChocoboParams.ParamType.SWITCHOVER_NETWORK) {
					Log.d(TAG, "binding to WIFI");
					bindNetwork(params.getSwitchoverNetwork(), socket);
				}
			}

			socket.connect(new InetSocketAddress(addr, port));
		} catch (IOException e) {
			// Closes the half-made socket on bind or connect failure before rethrowing, so no
			// descriptor is left open.
			socket.close();
			throw e;
		}
		return socket;
	}

	private void bindNetwork(Network network, Socket socket) throws IOException {
		if (Build.VERSION.SDK_INT >= 21 && network != null) {
			network.bindSocket(socket);
		}
	}

	public SSLSocket openSSLSocket(String host, int port) throws IOException {
		SSLSocketFactory socketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
		Socket socket = SocketChannel.open().socket();
		try {
			protect(socket);
			socket.connect(new InetSocketAddress(host, port));

			// The TLS layer wraps the already connected, protected socket; autoClose true means
			// closing it also closes the plain socket, and the explicit handshake surfaces TLS
			// errors here.
			SSLSocket socketssl = (SSLSocket) socketFactory.createSocket(socket, host, port, true);
			socketssl.startHandshake();
			return socketssl;
		} catch (IOException e) {
			socket.close();
			throw e;
		}
	}

	public boolean isDirectConnectOnly() {
		// True in captive-auth mode or when no proxy token is set, for example after cleanup
		// clears it.
		return (params != null && params.isCaptiveAuth) || Config.proxyToken == null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		handlerThread.start();
		// Commands queued before the thread existed are posted in arrival order, since add appends
		// and pop takes from the head.
		while (!pendingCommands.isEmpty()) {
			getHandler().post(pendingCommands.pop());
		}
		Log.d(TAG, "onCreate");
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		if (Build.VERSION.SDK_INT >= 18) {
			// quitSafely lets messages already due run before the looper ends; older APIs drop the
			// queue.
			handlerThread.quitSafely();
		} else {
			handlerThread.quit();
		}
		super.onDestroy();
	}

	  /**
	   * Requires handlerThread to be started, since its looper is only available once the thread
	   * runs.
	   */
	  private Handler getHandler() {
		if (handler == null) {
			handler = new Handler(handlerThread.getLooper());
		}
		return handler;
	  }

	private LinkedList<Runnable> pendingCommands = new LinkedList<>();
	private void runOrPendCommand(Runnable runnable) {
		// Before onCreate starts the thread, commands wait in pendingCommands instead of being
		// posted to a handler without a looper.
		if (handlerThread.isAlive()) {
			getHandler().post(runnable);
		} else {
			Timber.d("pending command");
			pendingCommands.add(runnable);
		}
	}

	private class Tun2SocksStateChangeListener implements Tun2Socks.StateChangeListener {
		@Override
		public void onStarted() {
			// tun2socks callbacks are moved onto the handler thread so they are ordered with
			// shutdown and start work.
			ChocoboVpnService.this.getHandler().post(new Runnable() {
				@Override
				public void run() {
					history.record("tun2socks started");
					didStart();
				}
			});
		}

		@Override
		public void onStopped() {
			ChocoboVpnService.this.getHandler().post(new Runnable() {
				@Override
				public void run() {
					history.record("tun2socks stopped");
					// Completes a shutdown begun with tun2Socks.stop(): waits for the SOCKS
					// server, then stops the service and broadcasts stopped.
					awaitStopSocksServer();
					didStop();
				}
			});
		}
	}

	private class ProxyServerStateChangeListener implements ProxyServer.StateChangeListener {
        @Override
        public void onStarted(ProxyServer server) {
			history.record("proxy server started");
        }

        @Override
        public void onStopped(ProxyServer server) {
			history.record("proxy server stopped");
        }
    }

    private class SocksSessionManagerChangeListener implements SocksSessionManager.StateChangeListener {
        @Override
        public void onStopped(SocksSessionManager manager) {
			history.record("socks session manager stopped");
        }
    }

	private static class History {
		private class Event {
			private final String name;
			private final long time;
			public Event(String name, long time) { this.name = name; this.time = time; }
		}

		private List<Event> events = new ArrayList<>();

		public void record(String name) {
			record(name, System.currentTimeMillis());
		}

		public void record(String name, long time) {
		}

		public String dump() {
			StringBuilder sb = new StringBuilder("History: \n");
			// Each line shows the gap from the previous event; events at 1000 and 1250 ms print
			// 0ms for the first and 250ms for the second.
			for (int i = 0; i < events.size(); ++i) {
				Event event = events.get(i);
				long intervalTime = 0;
				if (i != 0) {
					Event prev = events.get(i - 1);
					intervalTime = event.time - prev.time;
				}
				// The pattern uses hh, a 12-hour clock without an AM/PM marker.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS", Locale.getDefault());
				sb.append("  ").append(sdf.format(new Date(event.time))).append(" ").append(event.name)
					.append(" (").append(intervalTime).append("ms)").append("\n");
			}
			return sb.toString();
		}

		public void clear() {
			events.clear();
		}
	}
}
