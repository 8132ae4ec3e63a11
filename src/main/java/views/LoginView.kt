/*
 * Receives sign-in outcomes: an error text, or a result string such as "success".
 */
package views

interface LoginView {
    fun showLoginError(error: String)
    fun onLoginResult(result: String)
}
