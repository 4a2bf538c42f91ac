package com.caldario.xixin.modules.chat.ui;

/**
 * Type of BaseChatActivity's uploadHolderUnused field, which nothing sets or reads; the upload
 * progress goes through BaseChatActivity's own AsyncUploadLargeFileManager.UploadFileListener.
 */
class UploadFileListenerHolder {
}
