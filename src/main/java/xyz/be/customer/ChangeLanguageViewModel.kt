/*
 * Sends the user's chosen language to the server (BeUserRepository.updateLocale) on an IO
 * coroutine and reports the outcome once, as a ChangeLanguageSucceeded or ChangeLanguageFailed
 * event carrying the requested locale.
 */
package xyz.be.customer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import xyz.be.common.launchIoInViewModel
import xyz.be.core.util.Event
import xyz.be.repository.BeUserRepository
import xyz.be.utils.Result

class ChangeLanguageViewModel(private val userRepository: BeUserRepository) : ViewModel() {

    private val succeeded = MutableLiveData<Event<ChangeLanguageSucceeded>>()
    private val failed = MutableLiveData<Event<ChangeLanguageFailed>>()

    fun languageChanged(): LiveData<Event<ChangeLanguageSucceeded>> = succeeded

    fun languageChangeFailed(): LiveData<Event<ChangeLanguageFailed>> = failed

    fun changeLanguage(locale: String) = launchIoInViewModel {
        when (userRepository.updateLocale(locale)) {
            is Result.Success -> succeeded.postValue(Event(ChangeLanguageSucceeded(locale)))
            is Result.Error -> failed.postValue(Event(ChangeLanguageFailed(locale)))
        }
    }
}
