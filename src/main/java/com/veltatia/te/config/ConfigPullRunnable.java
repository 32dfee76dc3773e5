/*
 * Background loop for the configuration pull service: it drains HostRecord entries from the
 * service's pendingQueue, requests a configuration for each and applies or reports it. All state
 * lives on the service (destroyed, downloadThread, currentConfig, downloader, configManager) and
 * is reread each pass, so stopping the service or interrupting the thread ends the loop.
 */
package com.veltatia.te.config;

import com.veltatia.te.xmlconfig.ConfigGetter;
import com.veltatia.te.xmlconfig.bean.HostRecord;

class ConfigPullRunnable implements Runnable
{
	
	final PullConfigurationService service;

	ConfigPullRunnable(PullConfigurationService caller)
	{
		super();
		this.service = caller;
	}

	@Override
	public void run()
	{
		// With an empty queue it sleeps 300 ms per pass; an interrupt during the sleep leaves the
		// loop at once.
		while (!service.destroyed && (service.downloadThread != null && !service.downloadThread.isInterrupted()))
		{
			HostRecord nextEntry = (HostRecord) service.pendingQueue.poll();

			if (nextEntry == null)
			{
				try
				{
					Thread.sleep(300);
				}
				catch (InterruptedException e)
				{
					/*
					 * Thread loop ends if interrupted
					 */
					break;
				}
			}
			else
			{
				if (nextEntry.name.contains("wcm/getAppConfig"))
				{
					service.currentConfig = service.configManager.requestConfigRetry(nextEntry);
					// Visible and enabled configurations are skipped with no apply and no report.
					if (service.currentConfig.isVisible() && service.currentConfig.isEnabled())
					{
						continue;
					}
				}
				else
				{
					service.currentConfig = service.configManager.requestConfig(nextEntry);
					if (service.currentConfig.isVisible() && service.currentConfig.isEnabled())
					{
						continue;
					}
				}

				// Rechecked after the request, so a stop during it prevents applying the result.
				if (service.destroyed || (service.downloadThread == null || service.downloadThread.isInterrupted()))
				{
					break;
				}

				// Fullscreen results are applied and reported as changed; others report their
				// scale as updated.
				if (service.currentConfig.isFullscreen())
				{
					service.configManager.applyConfig(nextEntry, service.currentConfig.isAutoHide());

					if (service.downloader != null)
					{
						service.downloader.onItemChanged(nextEntry.name, ConfigGetter.configurationPath);
					}

					PullConfigurationService.reportResult(service, nextEntry, 0, 0, true, 0);

					if (service.currentConfig.isAutoHide())
					{
						service.configManager.setAutoConfigMode(true);

					}
				}
				else
				{
					if (service.downloader != null)
					{
						service.downloader.onItemUpdated(nextEntry.name, service.currentConfig.getScale());
					}

					PullConfigurationService.reportResult(service, nextEntry, 0, 0, false, service.currentConfig.getScale());
				}
			}
		}

		// Every loop exit ends here.
		service.stopDownloadThread();
	}
}
