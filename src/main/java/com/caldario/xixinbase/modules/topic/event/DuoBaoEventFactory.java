/*
 * Wraps a DuoBao in an UpdateDuobaoStatus event and posts it to the default greenrobot EventBus,
 * so any subscriber registered for that event type receives it. A single factory instance is
 * created lazily and shared by all callers.
 */
package com.caldario.xixinbase.modules.topic.event;

import com.caldario.xixinbase.event.BaseEvent;
import com.caldario.xixinbase.modules.topic.bean.DuoBao;

import de.greenrobot.event.EventBus;

public class DuoBaoEventFactory {

	private static DuoBaoEventFactory duoBaoEventFactory;

	private DuoBaoEventFactory() {
	}
	
	/**
	 * Creates the factory on the first call only. The second null check inside the class lock
	 * stops a thread that waited on the lock from building a second instance.
	 */
	public static DuoBaoEventFactory getInstance() {
		if(duoBaoEventFactory == null) {
			synchronized (DuoBaoEventFactory.class) {
				if(duoBaoEventFactory == null) {
					duoBaoEventFactory = new DuoBaoEventFactory();
				}
			}
		}
		return duoBaoEventFactory;
	}
	
	/**
	 * Builds a fresh event object on every call, so each post carries its own DuoBao reference. A
	 * null duoBao is stored and posted as given.
	 */
	public void sendDuoBaoEventBus(DuoBao duoBao) {
		UpdateDuobaoStatus mUpdateDuobaoStatus = new UpdateDuobaoStatus();
		mUpdateDuobaoStatus.setDuoBao(duoBao);
		EventBus.getDefault().post(mUpdateDuobaoStatus);
	}
	
	public static class UpdateDuobaoStatus extends BaseEvent {
		private DuoBao duoBao;

		public DuoBao getDuoBao() {
			return duoBao;
		}

		public void setDuoBao(DuoBao duoBao) {
			this.duoBao = duoBao;
		}
		
	}
	
}
