/*
 * Records every answer in call order, so a test can assert that a callback was answered exactly
 * once. For errors only the code is kept; the message and details are dropped.
 */
package media.onegroup.onetab;

import java.util.ArrayList;
import java.util.List;

import unnamed.PendingResult;

/**
 * A PendingResult, as the UI host hands in, that records each answer: the success value, or the
 * error code.
 */
final class Answers implements PendingResult {
    final List<Object> answers = new ArrayList<>();

    @Override
    public void success(Object result) {
        answers.add(result);
    }

    @Override
    public void error(String code, String message, Object details) {
        answers.add("error " + code);
    }
}
