/*
 * Downloads one file from an FTP server with Apache Commons Net and appends to any existing local
 * copy, so an interrupted transfer resumes where it stopped. download() resets the retry count and
 * calls resumeDownload, which connects if needed and queues downloadTask on a pool thread. The
 * task lists the remote directory, matches the file name, compares sizes, streams the remaining
 * bytes and then posts one internal code to workerHandler. workerHandler turns each code into a
 * message for the caller's callbackHandler, and on failure codes it reconnects and restarts the
 * task. The cancelled flag, progress and the two paths are fields shared by the pool thread and
 * the handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.videogo.util.ThreadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Each instance holds a single remote and local path pair, so a retry resumes whatever path was
 * set last.
 */
public final class FtpResumeDownloader {
	String localPath;
	private static final String LOG_TAG = "FTPContinue";

	/**
	 * These codes serve as the internal what values for workerHandler and are also the what values
	 * forwarded to callbackHandler, so callers receive the same numbers.
	 */
	private static final int DOWNLOADBYCONTINUE_MSG_UPDATE = 0x1; // message type:
																	// message
																	// update
	private static final int DOWNLOADBYCONTINUE_MSG_FINISH = 0x2; // message type:
																	// download
																	// finish
	private static final int DOWNLOADBYCONTINUE_MSG_FAIL = 0x3; // message type:
																// download
																// fail
	private static final int DOWNLOADBYCONTINUE_MSG_WAIT = 0x4; // message type: that
																// is, if no
																// file exists,
																// no longer
																// wait
	private static final int DOWNLOADBYCONTINUE_MSG_INFO_ERROR = 0x5; // message type:
																		// file
																		// information
																		// carry error
	private static final int DOWNLOADBYCONTINUE_MSG_CREATFILE_FAIL = 0x6;// message
																			// type:
																			// file
																			// localization
																			// fail
	private static final int DOWNLOADBYCONTINUE_MSG_FTPFILE_ERROR = 0x7;// message
																		// type:
																		// file
																		// fetch
																		// error
	private static final int DOWNLOADBYCONTINUE_MSG_CONNECT_FTP = 0x8;// network
																		// anomaly
	private static final int DOWNLOADBYCONTINUE_MSG_ISALREADY_LATEST = 0x9;// file
																			// already
																			// up-to-date
	private static final int DOWNLOADBYCONTINUE_MSG_TIMEOUT = 0xA;// download
																	// did not end
																	// in time

	public FTPClient ftpClient = new FTPClient();
	/**
	 * These are defaults until configure() replaces them; connectAndLogin reads all four fields.
	 */
	private String host = "ftp.example";
	private int port = 21;
	private String username = "<ftp-user>";
	private String password = "<ftp-password>";
	/**
	 * The text after the last '/' is the name matched against the directory listing.
	 */
	String remotePath;

	Handler callbackHandler = null;
	/**
	 * Set by cancel() and cleared by connectAndLogin; the read loop, both retry loops and
	 * handleMessage all check it.
	 */
	boolean cancelled = false;
	/**
	 * Counts whole progress steps reached. The pool thread writes it and the handler reads it when
	 * forwarding UPDATE, so the forwarded value may be newer than the step that posted the
	 * message.
	 */
	long progress;
	/**
	 * FAIL and FTPFILE_ERROR both increment this counter. It resets in download() and whenever the
	 * limit is reached.
	 */
	int breakCount = 0;
	private final Runnable downloadTask = new Runnable() {

		@Override
		public void run() {
			try {
				if (workerHandler == null) {
					return;
				}
				// Each attempt, including each retry, replaces any pending timeout with a fresh
				// one of 600,000 ms.
				workerHandler.removeMessages(DOWNLOADBYCONTINUE_MSG_TIMEOUT);

				Message msgWait = workerHandler.obtainMessage();
				msgWait.what = DOWNLOADBYCONTINUE_MSG_TIMEOUT;
				workerHandler.sendMessageDelayed(msgWait,
						10 * 60 * 1000);

				// Both timeouts are 90 s. Passive mode has the client open the data connection,
				// and binary type keeps the bytes unconverted, which the size comparisons below
				// depend on.
				ftpClient.setDataTimeout(90 * 1000);
				ftpClient.setSoTimeout(90 * 1000);
				ftpClient.enterLocalPassiveMode();
				ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);

				FTPFile ftpFiles[] = null;
				try {
					// A failed listing is only printed and leaves ftpFiles null, which the retry
					// block handles.
					ftpFiles = ftpClient.listFiles(remotePath);
				} catch (SocketException e) {
					e.printStackTrace();
				} catch (SocketTimeoutException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (null == ftpFiles) {
					int count = 0;
					// Lists up to three more times, 3 s apart, and stops early on cancel, so at
					// most about 9 s are spent sleeping.
					while (null == ftpFiles && !cancelled) {
						if (count < 3) {
							count++;
							try {
								Thread.sleep(3 * 1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							try {
								ftpFiles = ftpClient.listFiles(remotePath);
							} catch (SocketException e) {
								e.printStackTrace();
							} catch (SocketTimeoutException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {
							break;
						}
					}
				}

				// This code goes to the handler, which reconnects and starts the task again.
				if (ftpFiles == null) {
					AndroidpnLog.logDebug(LOG_TAG, "get file list fail");
					workerHandler.sendEmptyMessage(DOWNLOADBYCONTINUE_MSG_FTPFILE_ERROR);
					return;
				}

				// An empty listing is forwarded as WAIT and is not retried.
				if (ftpFiles.length <= 0) {
					AndroidpnLog.logDebug(LOG_TAG, "file no exist");
					workerHandler.sendEmptyMessage(DOWNLOADBYCONTINUE_MSG_WAIT);
					return;
				}

				// For "dir/a.bin" iIndex is 3 and filename is "a.bin". With no '/', iIndex is -1
				// and the whole path is used.
				int iIndex = remotePath.lastIndexOf("/");
				String filename = remotePath.substring(iIndex + 1,
						remotePath.length());
				AndroidpnLog.logDebug(LOG_TAG, "download filename:" + filename);
				AndroidpnLog.logDebug(LOG_TAG, "files.length:" + ftpFiles.length);
				FTPFile ftpFile = null;
                // Scans from the end and compares case-insensitively, so the last matching entry
                // in the listing wins.
                for (int i = ftpFiles.length - 1; i >= 0; i--) {
                    AndroidpnLog.logDebug(LOG_TAG, "files["+i+"].getName():" + ftpFiles[i].getName());
                    if (filename.equalsIgnoreCase(ftpFiles[i].getName())) {
                    	ftpFile = ftpFiles[i];
                        break;
                    }
				}

				if (null == ftpFile) {
					workerHandler.sendEmptyMessage(DOWNLOADBYCONTINUE_MSG_WAIT);
					return;
				}
				// The size comes from the listing entry; a size of zero is reported as INFO_ERROR
				// instead of being downloaded.
				long lRemoteSize = ftpFile.getSize();
				if (lRemoteSize == 0) {// if the remote file size is 0, also did not
										// wait, prompt the user file size is 0
					workerHandler.sendEmptyMessage(DOWNLOADBYCONTINUE_MSG_INFO_ERROR);
					return;
				}

				File file = new File(localPath);
				// A missing parent directory is created. If mkdirs returns false, the task reports
				// CREATFILE_FAIL.
				File parentFile = new File(file.getParent());
				if (!parentFile.exists()) {
					boolean mkdirs = false;
					try {
						mkdirs = parentFile.mkdirs();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					if (!mkdirs) {
						AndroidpnLog.logDebug(LOG_TAG, "mkdirs fail");
						workerHandler.sendEmptyMessage(DOWNLOADBYCONTINUE_MSG_CREATFILE_FAIL);
						return;
					}
				}
				boolean isFileExists = false;

				long localSize = 0;
				isFileExists = file.exists();
				if (isFileExists) {
					AndroidpnLog.logDebug(LOG_TAG, "isFileExists");
					localSize = file.length();
					// For example, a local file of 500 bytes against a remote file of 500 bytes
					// counts as already up to date, and nothing is transferred.
					if (localSize >= lRemoteSize) {
						AndroidpnLog.logDebug(LOG_TAG, "localSize >= lRemoteSize:" + lRemoteSize);
						workerHandler.sendEmptyMessage(DOWNLOADBYCONTINUE_MSG_ISALREADY_LATEST);
						return;
					}
				}

				FileOutputStream out = null;
				InputStream in = null;
				int bytesRead = 0;
				try {
					// A new file is created from scratch; an existing one is opened in append mode
					// so the bytes it already holds are kept.
					if (!isFileExists) {// if not exist
						out = new FileOutputStream(file);
					} else {
						out = new FileOutputStream(file, true);
					}
					// The restart offset equals the local length (0 for a new file), so the server
					// sends only the missing tail that the append stream adds on.
					ftpClient.setRestartOffset(localSize);
					try {
						in = ftpClient.retrieveFileStream(remotePath);
					} catch (SocketException e) {
						e.printStackTrace();
					} catch (SocketTimeoutException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The second attempt uses the bare name from the listing, relative to the
					// server's current directory.
					if (null == in) {
						try {
							in = ftpClient.retrieveFileStream(ftpFile
									.getName());
						} catch (SocketException e) {
							e.printStackTrace();
						} catch (SocketTimeoutException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if (null == in) {
						AndroidpnLog.logDebug(LOG_TAG, "InputStream is null");
						workerHandler.sendEmptyMessage(DOWNLOADBYCONTINUE_MSG_FTPFILE_ERROR);
						return;
					}
					byte[] buf = new byte[4096];
					// one progress step per percent, at least one byte
					long step = Math.max(lRemoteSize / 100, 1);
					progress = localSize / step;
					// Cancel is checked after each read and before the write, so the chunk read at
					// that moment is dropped.
					while ((bytesRead = in.read(buf, 0, buf.length)) != -1) {
						if (cancelled) {
							AndroidpnLog.logDebug(LOG_TAG, "intercept");
							break;
						}
						out.write(buf, 0, bytesRead);
						localSize += bytesRead;
						long localProgress = localSize / step;
						// UPDATE is posted only when a new step is crossed, which limits it to
						// about one message per step.
						if (localProgress > progress) {
							progress = localProgress;
							if (progress % 1 == 0)
								AndroidpnLog.logDebug(LOG_TAG, "down process:" + progress);
							workerHandler.sendEmptyMessage(DOWNLOADBYCONTINUE_MSG_UPDATE);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Both streams are closed here even after a cancel or an error, before the
					// transfer is completed below.
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				AndroidpnLog.logDebug(LOG_TAG, "c" + bytesRead + ", localSize:" + localSize + ", lRemoteSize:" + lRemoteSize);
				boolean isDo = false;
				try {
					// After the retrieveFileStream stream is closed, completePendingCommand reads
					// the server's final reply. It is retried up to three more times, 3 s apart,
					// unless cancelled.
					isDo = ftpClient.completePendingCommand();
				} catch (SocketException e) {
					e.printStackTrace();
				} catch (SocketTimeoutException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				int count = 0;
				while ((!isDo) && (!cancelled)) {
					if (count < 3) {
						count++;
						try {
							Thread.sleep(3 * 1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						try {
							isDo = ftpClient.completePendingCommand();
						} catch (SocketException e) {
							e.printStackTrace();
						} catch (SocketTimeoutException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						break;
					}
				}

				// A transfer is finished when the read hit end of stream (-1) and the local size
				// covers the remote size, or when the server confirmed it. Otherwise FAIL starts a
				// reconnect that resumes from the new local length.
				if (bytesRead <= 0 && localSize >= lRemoteSize) {
					workerHandler.sendEmptyMessage(DOWNLOADBYCONTINUE_MSG_FINISH);
				} else if (isDo) {
					workerHandler.sendEmptyMessage(DOWNLOADBYCONTINUE_MSG_FINISH);
				} else {
					workerHandler.sendEmptyMessage(DOWNLOADBYCONTINUE_MSG_FAIL);
				}
				AndroidpnLog.logDebug(LOG_TAG, "run end");
				return;
			} catch (SocketException e) {
				e.printStackTrace();
				workerHandler.sendEmptyMessage(DOWNLOADBYCONTINUE_MSG_FAIL);
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				workerHandler.sendEmptyMessage(DOWNLOADBYCONTINUE_MSG_FAIL);
			} catch (IOException e) {
				e.printStackTrace();
				workerHandler.sendEmptyMessage(DOWNLOADBYCONTINUE_MSG_CREATFILE_FAIL);
			}
		}
	};

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * handleMessage runs there and not on the pool thread.
	 */
	public Handler workerHandler = new Handler() {

		// Does nothing when callbackHandler is null; arg1 carries the numeric result code.
		private void sendResult(int what, int msgResult){
			if (null != callbackHandler){
				Message msg = callbackHandler.obtainMessage();
				msg.what = what;
				msg.arg1 = msgResult;
				callbackHandler.sendMessage(msg);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			AndroidpnLog.logDebug(LOG_TAG, "handleMessage:" + msg.what);
			// Once cancelled, queued codes are dropped, so the caller hears nothing more, except
			// the result the TIMEOUT case sends itself.
			if (cancelled) {
				workerHandler.removeMessages(DOWNLOADBYCONTINUE_MSG_TIMEOUT);
				return;
			}
			switch (msg.what) {
			case DOWNLOADBYCONTINUE_MSG_UPDATE:
				Message msgx = Message.obtain();
				msgx.what = DOWNLOADBYCONTINUE_MSG_UPDATE;
				msgx.arg1 = (int) progress;
				callbackHandler.sendMessage(msgx);
				break;
			case DOWNLOADBYCONTINUE_MSG_FINISH:
				callbackHandler.sendEmptyMessage(DOWNLOADBYCONTINUE_MSG_FINISH);
				break;
			case DOWNLOADBYCONTINUE_MSG_FAIL:{
				// The limit allows three reconnects. The fourth consecutive failure resets the
				// counter and reports code 400009.
				breakCount++;
				AndroidpnLog.logDebug(LOG_TAG, "downBreakCount:" + breakCount);
				if (breakCount > 3) {
					breakCount = 0;
					sendResult(DOWNLOADBYCONTINUE_MSG_FAIL, 400009);
					break;
				}

				// Reconnecting runs on a pool thread because it does network I/O. Disconnecting
				// first makes connectAndLogin open a fresh session, and resumeDownload reuses the
				// saved paths.
				ThreadManager.getDefaultPool().execute(new Runnable() {
					
					@Override
					public void run() {
						try {
							if (ftpClient.isConnected()) {
								ftpClient.disconnect();
							}
							if (connectAndLogin()) {
								resumeDownload(remotePath, localPath);
							} else {
								sendResult(DOWNLOADBYCONTINUE_MSG_FAIL, 400009);
							}
						} catch (IOException e) {
							e.printStackTrace();
							sendResult(DOWNLOADBYCONTINUE_MSG_FAIL, 400009);
						}
					}
				});
				
			}
				break;
				
			// cancel() stops the read loop at its next chunk and closes the connection before the
			// failure is reported with 400008.
			case DOWNLOADBYCONTINUE_MSG_TIMEOUT:
				cancel();
				sendResult(DOWNLOADBYCONTINUE_MSG_FAIL, 400008);
				break;
			case DOWNLOADBYCONTINUE_MSG_WAIT:
				sendResult(DOWNLOADBYCONTINUE_MSG_WAIT, 400006);
				break;
			case DOWNLOADBYCONTINUE_MSG_INFO_ERROR:
				sendResult(DOWNLOADBYCONTINUE_MSG_INFO_ERROR, 400006);
                break;

            // Uses the same counter and limit as FAIL, but reports code 400006 when the limit is
            // reached.
            case DOWNLOADBYCONTINUE_MSG_FTPFILE_ERROR:{
				breakCount++;
				AndroidpnLog.logDebug(LOG_TAG, "downBreakCount:" + breakCount);
				if (breakCount > 3) {
					breakCount = 0;
					sendResult(DOWNLOADBYCONTINUE_MSG_FTPFILE_ERROR, 400006);
					break;
				}

				ThreadManager.getDefaultPool().execute(new Runnable() {
					
					@Override
					public void run() {
						try {
							if (ftpClient.isConnected()) {
								ftpClient.disconnect();
							}
							if (connectAndLogin()) {
								resumeDownload(remotePath, localPath);
							} else {
								sendResult(DOWNLOADBYCONTINUE_MSG_FTPFILE_ERROR, 400006);
							}
						} catch (IOException e) {
							e.printStackTrace();
							sendResult(DOWNLOADBYCONTINUE_MSG_FTPFILE_ERROR, 400006);
						}
					}
				});

			}
				break;
			case DOWNLOADBYCONTINUE_MSG_CONNECT_FTP:
                sendResult(DOWNLOADBYCONTINUE_MSG_CONNECT_FTP, 400006);
                break;
			case DOWNLOADBYCONTINUE_MSG_CREATFILE_FAIL:
                sendResult(DOWNLOADBYCONTINUE_MSG_CREATFILE_FAIL, 400007);
                break;
			case DOWNLOADBYCONTINUE_MSG_ISALREADY_LATEST:
                callbackHandler.sendEmptyMessage(DOWNLOADBYCONTINUE_MSG_ISALREADY_LATEST);
                break;
            default:
                break;
			}
			// Any handled message removes the pending timeout, so the ten-minute timer covers only
			// the stretch up to an attempt's first handled message.
			workerHandler.removeMessages(DOWNLOADBYCONTINUE_MSG_TIMEOUT);
		}
	};

	public FtpResumeDownloader(Handler cHandler) {
		callbackHandler = cHandler;
	}

	/**
	 * config ftp
	 * 
	 * @param host
	 *            host
	 * @param port
	 *            port
	 * @param username
	 *            user name
	 * @param password
	 *            password
	 */
	public void configure(String host, int port, String username,
			String password) {
		// configure() only takes effect for later calls to connectAndLogin, including the
		// handler's reconnects.
		this.host = host;
		this.port = port;
		this.username = username;
		this.password = password;
		// The password is masked in the log.
		AndroidpnLog.logDebug(LOG_TAG, "ftpHost:"+host+", ftpPort:"+port +", ftpUserName:"+ username+", ftpPassword:******");
	}

	/**
	 * Connection and login in
	 * 
	 * @return return ftp connection status: true is connected, false is not
	 *         connected
	 * @throws IOException
	 */
	public boolean connectAndLogin() throws IOException {
		// Clearing the flag lets a new connection download again after a cancel.
		cancelled = false;
		ftpClient.setConnectTimeout(90 * 1000);
		ftpClient.connect(host, port);
		// The encoding is set after connect and applies to file names sent on the control channel.
		ftpClient.setControlEncoding("GBK");
		// Needs a positive completion reply and a successful login. Any other outcome disconnects
		// and returns false.
		if (FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
			if (ftpClient.login(username, password)) {
				return true;
			}
		}
		disconnect();
		return false;
	}

	/**
	 * Download, resuming from the local file's size
	 * 
	 * @param remotePath
	 *            remoted file location
	 * @param localPath
	 *            local file location
	 * @throws IOException
	 */
	public void download(String remotePath, String localPath)
			throws IOException {
		// Only this entry point resets the counter; handler retries call resumeDownload directly
		// so their count carries over.
		breakCount = 0;
		resumeDownload(remotePath, localPath);
	}

	private void resumeDownload(String remotePath, String localPath) {
		this.remotePath = remotePath;
		this.localPath = localPath;
		AndroidpnLog.logDebug(LOG_TAG, "start download remote:" + remotePath);
		try {
			// Connects only when not already connected. A failure is posted as FAIL, which goes
			// through the same retry path as a broken transfer.
			if (!ftpClient.isConnected() && !connectAndLogin()) {
				workerHandler.sendEmptyMessage(DOWNLOADBYCONTINUE_MSG_FAIL);
				return;
			}

		} catch (IOException e) {
			e.printStackTrace();
			workerHandler.sendEmptyMessage(DOWNLOADBYCONTINUE_MSG_FAIL);
			return;
		}
		// The transfer itself runs on the shared pool, not on the calling thread.
		ThreadManager.getDefaultPool().execute(downloadTask);
	}

	/**
	 * Disconnect from ftp server
	 */
	public void disconnect() {
		// Errors from disconnect are printed and not rethrown.
		if (ftpClient.isConnected()) {
			try {
				ftpClient.disconnect();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}

	public void cancel() {
		// The flag is set before disconnecting, so the pool thread sees it at its next check, and
		// blocked reads fail once the connection closes.
		cancelled = true;
		disconnect();
	}

}
