package unnamed;

import org.eclipse.jface.dialogs.IInputValidator;

/**
 *  Validates input by delegating to the owning RenameAction.
 */
class NameValidator implements IInputValidator {

    private final RenameAction owner;

    /**
     *  Constructor
     *
     *@param  owner  The action that validates the input
     */
    NameValidator(RenameAction owner) {
        this.owner = owner;
    }

    /**
     *  Validate the input
     *
     *@param  text  The text to validate
     *@return       The status message if the input is invalid or null if the
     *              input is valid
     */
    public String isValid(String text) {
        return RenameAction.validateName(owner, text);
    }
}
